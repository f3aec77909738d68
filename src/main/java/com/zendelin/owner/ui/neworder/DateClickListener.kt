/*
 * Shows the activity's pvTime picker for the clicked view, and does nothing while pvTime is null.
 */
package com.zendelin.owner.ui.neworder

import android.view.View

class DateClickListener(
    private val activity: NewOrderActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.pvTime?.show(v)
    }
}
