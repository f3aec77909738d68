/*
 * Routes a tap on the identity row by idAuth: 0 opens AuthenticationActivity with no remarks, 1
 * opens AuthenticationInfoActivity, 2 opens AuditActivity, and 3 opens AuditFailedActivity with
 * false and no remarks. Other values do nothing, and the status is the one captured at
 * construction.
 */
package com.zendelin.owner.ui.mine.personalinfo

import android.view.View
import com.zendelin.owner.logic.model.UserShipperInfoVo
import com.zendelin.owner.ui.mine.personalinfo.authentication.AuthenticationActivity
import com.zendelin.owner.ui.mine.personalinfo.authentication.AuthenticationInfoActivity

internal class IdentificationClickListener(
    private val observer: PersonalInfoObserver,
    private val info: UserShipperInfoVo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (info.data.userShipperAuth.idAuth) {
            0 -> AuthenticationActivity.start(observer.activity, null)
            1 -> AuthenticationInfoActivity.start(observer.activity)
            2 -> AuditActivity.start(observer.activity)
            3 -> AuditFailedActivity.start(observer.activity, false, null)
        }
    }
}
