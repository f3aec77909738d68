/*
 * Opens the number-change screen with the phone number captured when the listener was built, not a
 * value read at click time.
 */
package com.zendelin.owner.ui.mine.personalinfo

import android.view.View
import com.zendelin.owner.ui.mine.personalinfo.phone.ChangeNumberActivity

internal class ChangePhoneClickListener(
    private val observer: PersonalInfoObserver,
    private val phone: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ChangeNumberActivity.start(observer.activity, phone)
    }
}
