/*
 * Passes the company name, account and bank name captured at construction to the enterprise
 * certification screen, but only when the popup reports a confirm. Cancel or close does nothing.
 */
package com.zendelin.owner.ui.mine.personalinfo.certification.info

import com.zendelin.owner.ui.mine.personalinfo.certification.enterprise.EnterpriseCertificationActivity

internal class BankAccountConfirmAction(
    private val listener: SubmitBankAccountClickListener,
    private val companyName: String,
    private val account: String,
    private val bankName: String
) : CertificationInfoPopupWindow.OnClickAction {
    override fun onClickAction(isCancel: Boolean, isConfirm: Boolean) {
        if (isConfirm) {
            EnterpriseCertificationActivity.start(listener.activity, companyName, account, bankName)
        }
    }
}
