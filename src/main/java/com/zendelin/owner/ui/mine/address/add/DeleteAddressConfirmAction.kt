/*
 * Popup callback that asks the address screen's view model to delete the address only when the
 * user confirms; cancelling does nothing.
 */
package com.zendelin.owner.ui.mine.address.add

import com.zendelin.owner.ui.common.view.TipPopupWindow

internal class DeleteAddressConfirmAction(private val listener: DeleteAddressClickListener) :
    TipPopupWindow.OnClickAction {
    override fun onClickAction(isCancel: Boolean, isConfirm: Boolean) {
        if (isConfirm) {
            listener.activity.viewModel.getDeleteData(listener.address.id)
        }
    }
}
