package com.zendelin.owner.ui.mine.personalinfo.certification.info

import com.zendelin.owner.ui.mine.personalinfo.certification.enterprise.EnterpriseCertificationActivity

internal class CertificationActivitySetupViewsClosure6x1(
    private val closure: CertificationActivitySetupViewsClosure6,
    private val elName: String,
    private val elBank: String,
    private val elType: String
) : CertificationInfoPopupWindow.OnClickAction {
    override fun onClickAction(tvNegative: Boolean, tvPositive: Boolean) {
        if (tvPositive) {
            EnterpriseCertificationActivity.start(closure.activity, elName, elBank, elType)
        }
    }
}
