/*
 * Handles the confirm button on ChangePortActivity, turning the selected containers into an order
 * change request. It reads the activity's dataList and keeps the ids of entries marked selected.
 * It rebuilds the activity's shippingContainerIds from those ids and sends an OrderChangeParam
 * through the activity's viewModel. The param goes to getOpenOrder when splitting an order, or to
 * getChangePort when changing port.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.sailing

import android.view.View
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.ListContainerByChangeData
import com.zendelin.owner.logic.model.OrderChangeParam
import com.zendelin.owner.logic.model.ShippingContainerData

/**
 * 确认变更按钮
 */
internal class ConfirmChangeClickListener(
    private val activity: ChangePortActivity,
    private val isSpilt: Boolean,
    private val shippingContainerData: ShippingContainerData
) :
    View.OnClickListener {


    override fun onClick(v: View?) {

        // A toast prompts the user to choose containers and nothing is sent when the list is null
        // or empty. A non-empty list with no selected entries still proceeds with an empty id
        // list.
        if (activity.dataList.isNullOrEmpty()) {
            "请选择变更集装箱".showToast()
            return
        }
        val changeData = mutableListOf<ListContainerByChangeData>()
        activity.dataList.forEach {
            if (it.isSelected){
                changeData.add(it)
            }
        }
        // Clearing first means repeated clicks don't pile up ids from earlier selections.
        activity.shippingContainerIds.clear()
        changeData.forEach {
            activity.shippingContainerIds.add(it.id)
        }

        if (isSpilt) {
            //分单
            val param = OrderChangeParam().apply {
                this.orderShippingNo = shippingContainerData.orderShippingNo
                this.shippingContainerIds = activity.shippingContainerIds
            }
            activity.viewModel.getOpenOrder(param)
        } else {
            //改港
            if (activity.addressId.isNullOrEmpty()) {
                "请选择收货地址".showToast()
                return
            }
           val param = OrderChangeParam().apply {
               this.addressId = activity.addressId
               this.orderShippingNo = shippingContainerData.orderShippingNo
               this.shippingContainerIds = activity.shippingContainerIds
           }
            activity.viewModel.getChangePort(param)
        }
    }

}
