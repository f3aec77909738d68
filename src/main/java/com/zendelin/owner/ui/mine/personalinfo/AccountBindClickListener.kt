/*
 * Opens account management from the activity held by the personal-info observer on every click,
 * whatever view was clicked.
 */
package com.zendelin.owner.ui.mine.personalinfo

import android.view.View
import com.zendelin.owner.logic.model.UserShipperInfoVo
import com.zendelin.owner.ui.mine.setup.account.AccountManagementActivity

internal class AccountBindClickListener(
    private val observer: PersonalInfoObserver,
    private val info: UserShipperInfoVo
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AccountManagementActivity.start(observer.activity)
    }
}
