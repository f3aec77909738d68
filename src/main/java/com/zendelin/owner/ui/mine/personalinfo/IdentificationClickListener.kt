package com.zendelin.owner.ui.mine.personalinfo

import android.view.View
import com.zendelin.owner.logic.model.UserShipperInfoVo
import com.zendelin.owner.ui.mine.personalinfo.authentication.AuthenticationActivity
import com.zendelin.owner.ui.mine.personalinfo.authentication.AuthenticationInfoActivity

internal class PersonalInfoActivitySetupViewsClosure1x4(
    private val closure: PersonalInfoActivitySetupViewsClosure,
    private val info: UserShipperInfoVo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (info.data.userShipperAuth.idAuth) {
            0 -> AuthenticationActivity.start(closure.activity, null)
            1 -> AuthenticationInfoActivity.start(closure.activity)
            2 -> AuditActivity.start(closure.activity)
            3 -> AuditFailedActivity.start(closure.activity, false, null)
        }
    }
}
