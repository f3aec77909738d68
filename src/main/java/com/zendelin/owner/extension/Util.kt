/*
 * Top-level helpers for dp-to-pixel conversion, verbose logging and access to the shared
 * preferences instance.
 */
package com.zendelin.owner.extension

import android.content.SharedPreferences
import android.util.Log
import com.zendelin.owner.OwnerApplication

/**
 * Adding 0.5 before truncating rounds to the nearest pixel; for example, 10dp at density 2.75
 * gives 27.5 + 0.5 = 28.
 */
fun dp2px(dp: Float): Int = (dp * OwnerApplication.context.resources.displayMetrics.density + 0.5f).toInt()

fun logV(tag: String, msg: String) {
    Log.v(tag, msg)
}

fun getSharedPreferences(): SharedPreferences = sharedPreferences
