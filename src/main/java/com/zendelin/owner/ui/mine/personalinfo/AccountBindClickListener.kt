package com.zendelin.owner.ui.mine.personalinfo

import android.view.View
import com.zendelin.owner.logic.model.UserShipperInfoVo
import com.zendelin.owner.ui.mine.setup.account.AccountManagementActivity

internal class PersonalInfoActivitySetupViewsClosure1x6(
    private val closure: PersonalInfoActivitySetupViewsClosure,
    private val info: UserShipperInfoVo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AccountManagementActivity.start(closure.activity)
    }
}
