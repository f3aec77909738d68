package com.zendelin.owner.ui.mine.personalinfo.certification.info

import com.zendelin.owner.ui.mine.personalinfo.certification.enterprise.EnterpriseCertificationActivity

internal class BankAccountConfirmAction(
    private val listener: SubmitBankAccountClickListener,
    private val elName: String,
    private val elBank: String,
    private val elType: String
) : CertificationInfoPopupWindow.OnClickAction {
    override fun onClickAction(tvNegative: Boolean, tvPositive: Boolean) {
        if (tvPositive) {
            EnterpriseCertificationActivity.start(listener.activity, elName, elBank, elType)
        }
    }
}
