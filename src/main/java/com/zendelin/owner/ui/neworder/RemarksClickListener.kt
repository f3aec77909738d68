/*
 * Passes the clicked view, together with a RemarksConfirmAction built from this listener, to the
 * remarks popup; activity is a public property of the listener.
 */
package com.zendelin.owner.ui.neworder

import android.view.View

class RemarksClickListener(
        val activity: NewOrderActivity,
        private val remarksPopupWindow: RemarksPopupWindow)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        remarksPopupWindow.setOnClickConfirm(view, RemarksConfirmAction(this))
    }

}
