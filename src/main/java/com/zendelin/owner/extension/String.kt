/*
 * Extension helpers that show a CharSequence as a toast through the application context and wrap a
 * String as an Editable for text fields.
 */
package com.zendelin.owner.extension

import android.text.Editable
import android.widget.Toast
import com.zendelin.owner.OwnerApplication

// String扩展函数
fun CharSequence.showToast(duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(OwnerApplication.context, this, duration).show()
}

fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)
