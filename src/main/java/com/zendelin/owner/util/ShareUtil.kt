/*
 * Shares text through an ACTION_SEND intent of type text/plain, wrapped in a system chooser and
 * started from the given activity.
 */
package com.zendelin.owner.util

import android.app.Activity
import android.content.Intent

object ShareUtil {

    fun share(activity: Activity, shareContent: String, shareType: Int) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, shareContent)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }
}
