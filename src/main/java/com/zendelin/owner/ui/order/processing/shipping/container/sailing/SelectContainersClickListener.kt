/*
 * Opens SpiltActivity for a result, passing the current shipping container, the activity's
 * container list and the split flag. The mode flag it receives is forwarded unchanged to that
 * screen.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.sailing

import android.content.Intent
import android.view.View
import com.zendelin.owner.logic.model.ShippingContainerData
import com.zendelin.owner.ui.order.processing.shipping.container.sailing.spilt.SpiltActivity

internal class SelectContainersClickListener(
    private val activity: ChangePortActivity,
    private val shippingContainerData: ShippingContainerData,
    private val isSpilt: Boolean
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // The result returns to ChangePortActivity tagged with request code 1003.
        activity.startActivityForResult(
            // 跳转分单
            Intent(activity, SpiltActivity::class.java).apply {
                putExtra("shippingContainerData", shippingContainerData)
                putParcelableArrayListExtra(
                    "dataList", activity.dataList
                )
           putExtra("isSpilt", isSpilt)
            },1003

        )
    }

}
