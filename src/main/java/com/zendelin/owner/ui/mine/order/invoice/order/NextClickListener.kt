/*
 * Handles the next-step button. It asks the activity's setPrice for the number of selected orders
 * and shows a toast and stops when that number is zero. Otherwise it opens
 * ElectronicInvoiceActivity with the order list, the total currently shown in tvAmount and that
 * count.
 */
package com.zendelin.owner.ui.mine.order.invoice.order

import android.view.View
import android.widget.TextView

import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.ui.mine.order.invoice.order.electronic.ElectronicInvoiceActivity

class NextClickListener(private val activity: InvoiceOrderActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val selectedCount = activity.setPrice(activity.viewModel.dataList, true)
        if (selectedCount == 0) {
            "请选择可开票订单".showToast()
            return
        }
        ElectronicInvoiceActivity.start(
            activity,
            activity.viewModel.dataList,
            activity.findViewById<TextView>(R.id.tvAmount).text.toString(),
            selectedCount
        )
    }
}
