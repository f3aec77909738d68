/*
 * Handles the confirm-receipt popup. Only the positive button does anything: it collects
 * shippingContainerId from every row currently in FutureContainerActivity's list, whatever the
 * row's status, and sends those ids to getConfirmReceipt together with the container's
 * orderShippingNo.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.future

import com.zendelin.owner.logic.model.OrderShippingParam
import com.zendelin.owner.ui.common.view.TipPopupWindow

internal class ConfirmReceiptAction(val clickListener: ConfirmReceiptClickListener) :
    TipPopupWindow.OnClickAction {
    override fun onClickAction(neg: Boolean, pos: Boolean) {
        if (pos) {
            val ids = clickListener.activity.viewModel.dataList.map { it.shippingContainerId }.toMutableList()
            clickListener.activity.viewModel.getConfirmReceipt(OrderShippingParam(clickListener.shippingContainerData.orderShippingNo, ids))
        }
    }
}
