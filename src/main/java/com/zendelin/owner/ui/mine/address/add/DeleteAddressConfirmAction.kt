package com.zendelin.owner.ui.mine.address.add

import com.zendelin.owner.ui.common.view.TipPopupWindow

internal class AddAddressActivitySetupViewsClosure7x1(private val closure: AddAddressActivitySetupViewsClosure7) :
    TipPopupWindow.OnClickAction {
    override fun onClickAction(isCancel: Boolean, isConfirm: Boolean) {
        if (isConfirm) {
            closure.activity.viewModel.getDeleteData(closure.address.id)
        }
    }
}
