/*
 * Shows the shared tip popup, anchored to the clicked view, asking whether to confirm receipt with
 * cancel and confirm labels, and hands this listener to ConfirmReceiptAction.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.future

import android.view.View
import com.zendelin.owner.logic.model.ShippingContainerData
import com.zendelin.owner.ui.common.view.TipPopupWindow

internal class ConfirmReceiptClickListener(
    val activity: FutureContainerActivity,
    val tip: TipPopupWindow,
    val shippingContainerData: ShippingContainerData
) : View.OnClickListener {
    override fun onClick(v: View) {
        tip.setData("确定确认收货吗？", "取消", "确定", v, ConfirmReceiptAction(this))
    }
}
