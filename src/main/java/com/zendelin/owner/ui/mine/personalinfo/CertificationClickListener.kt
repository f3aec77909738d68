package com.zendelin.owner.ui.mine.personalinfo

import android.view.View
import com.zendelin.owner.logic.model.UserShipperInfoVo
import com.zendelin.owner.ui.mine.personalinfo.certification.info.CertificationActivity

internal class PersonalInfoActivitySetupViewsClosure1x5(
    private val closure: PersonalInfoActivitySetupViewsClosure,
    private val info: UserShipperInfoVo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (info.data.userShipperAuth.companyAuth) {
            0 -> CertificationActivity.start(closure.activity)
            2 -> AuditActivity.start(closure.activity)
            3 -> AuditFailedActivity.start(closure.activity, true, info.data.userShipperAuth.remarksCompany)
        }
    }
}
