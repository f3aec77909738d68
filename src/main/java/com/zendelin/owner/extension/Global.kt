/*
 * Top-level helpers: a private SharedPreferences named after GlobalUtil.appPackage, click binding
 * for many views at once, and a share pass-through. sharedPreferences is created when this file's
 * class first loads and reads OwnerApplication.context, so that class must not load before the
 * Application's onCreate has run.
 */
package com.zendelin.owner.extension

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import com.zendelin.owner.OwnerApplication
import com.zendelin.owner.util.GlobalUtil
import com.zendelin.owner.util.ShareUtil

//SharedPreferences
val sharedPreferences: SharedPreferences = OwnerApplication.context.getSharedPreferences("${GlobalUtil.appPackage}_preferences",Context.MODE_PRIVATE)

/*****************
 * setOnClickListener
 *****************/
fun setOnClickListener(vararg v: View?, block: (view: View) -> Unit) {
    // One listener instance is shared by every view passed in.
    val onClickListener = View.OnClickListener {
        block.invoke(it)
    }
    for (view in v) {
        // Null entries are skipped silently, so an empty or all-null vararg binds nothing.
        view?.setOnClickListener(onClickListener)
    }
}

/**
 * Same as above, but with a caller-supplied listener.
 */
fun setOnClickListener(vararg v: View?, listener: View.OnClickListener) {
    for (view in v) {
        view?.setOnClickListener(listener)
    }
}

/**********************
 * share
 ********************/
fun share(activity: Activity, shareContent: String, shareType: Int) {
    // The arguments are forwarded unchanged to ShareUtil.
    ShareUtil.share(activity, shareContent, shareType)
}
