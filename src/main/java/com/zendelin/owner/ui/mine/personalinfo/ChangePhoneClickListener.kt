package com.zendelin.owner.ui.mine.personalinfo

import android.view.View
import com.zendelin.owner.ui.mine.personalinfo.phone.ChangeNumberActivity

internal class PersonalInfoActivitySetupViewsClosure1x3(
    private val closure: PersonalInfoActivitySetupViewsClosure,
    private val phone: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ChangeNumberActivity.start(closure.activity, phone)
    }
}
