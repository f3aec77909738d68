package com.zendelin.owner.ui.order.processing.shipping.container.future

import com.zendelin.owner.logic.model.OrderShippingParam
import com.zendelin.owner.ui.common.view.TipPopupWindow

internal class FutureContainerActivitySetupViewsClosure1x1(val outer: FutureContainerActivitySetupViewsClosure) :
    TipPopupWindow.OnClickAction {
    override fun onClickAction(neg: Boolean, pos: Boolean) {
        if (pos) {
            val ids = outer.activity.viewModel.dataList.map { it.shippingContainerId }.toMutableList()
            outer.activity.viewModel.getConfirmReceipt(OrderShippingParam(outer.shippingContainerData.orderShippingNo, ids))
        }
    }
}
