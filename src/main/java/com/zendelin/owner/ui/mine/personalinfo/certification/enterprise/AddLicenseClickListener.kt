package com.zendelin.owner.ui.mine.personalinfo.certification.enterprise

import android.view.View

internal class AddLicenseClickListener(val activity: EnterpriseCertificationActivity) :
    View.OnClickListener {
    // Repeated clicks are dropped by the ClickFilter aspect woven around onClick
    override fun onClick(view: View) {
        // Same action as ReuploadLicenseClickListener; both call activity.upload().
        activity.upload()
    }
}
