/*
 * Routes a tap on the company-certification row by companyAuth: 0 opens CertificationActivity, 2
 * opens AuditActivity, and 3 opens AuditFailedActivity with true and the company remarks. Any
 * other value, 1 included, does nothing. The status is read from the info captured when the
 * listener was made.
 */
package com.zendelin.owner.ui.mine.personalinfo

import android.view.View
import com.zendelin.owner.logic.model.UserShipperInfoVo
import com.zendelin.owner.ui.mine.personalinfo.certification.info.CertificationActivity

internal class CertificationClickListener(
    private val observer: PersonalInfoObserver,
    private val info: UserShipperInfoVo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (info.data.userShipperAuth.companyAuth) {
            0 -> CertificationActivity.start(observer.activity)
            2 -> AuditActivity.start(observer.activity)
            3 -> AuditFailedActivity.start(observer.activity, true, info.data.userShipperAuth.remarksCompany)
        }
    }
}
