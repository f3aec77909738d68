/*
 * Formats a date with the given pattern in the default locale. A null date gives an empty string.
 */
package com.zendelin.owner.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    fun date2String(date: Date?, pattern: String): String =
        if (date == null) "" else SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
