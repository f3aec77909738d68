/*
 * Int extensions that treat the receiver as a resource id, either for a toast string or for a
 * layout to inflate.
 */
package com.zendelin.owner.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.zendelin.owner.OwnerApplication

// Int扩展函数
fun Int.showToast(duration: Int = Toast.LENGTH_SHORT) {
    // The application context lets this work without an activity.
    Toast.makeText(OwnerApplication.context, this, duration).show()
}

/**
 * With attachToRoot false, the parent only supplies layout params and the inflated root is
 * returned.
 */
fun Int.inflate(parent: ViewGroup, attachToRoot: Boolean = false): View =
    LayoutInflater.from(parent.context).inflate(this, parent, attachToRoot)
