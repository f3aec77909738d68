/*
 * Opens SubmittedAuthenticationActivity from the info screen's submit button, passing false as its
 * second argument.
 */
package com.zendelin.owner.ui.mine.personalinfo.authentication

import android.view.View

internal class SubmittedAuthenticationClickListener(private val activity: AuthenticationInfoActivity) : View.OnClickListener {

    override fun onClick(it: View) {
        SubmittedAuthenticationActivity.start(activity, false)
    }
}
