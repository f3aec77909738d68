/*
 * Toggles selection of every order on the invoice screen, writing through the activity's shared
 * viewModel.dataList and isAll flag and updating the price bar, selected count and select-all
 * check box directly. The adapter is then told to rebind so each row's check box follows the new
 * isSelect values.
 */
package com.zendelin.owner.ui.mine.order.invoice.order

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendelin.owner.R

class SelectAllClickListener(
    private val activity: InvoiceOrderActivity,
    private val adapter: InvoiceOrderAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 检查是否所有item都已选择了，有则执行不全选，无则执行全选
        for (item in activity.viewModel.dataList) {
            // This loop can only clear isAll and never sets it, so isAll stays true only if it
            // already was and every item is selected.
            if (!item.isSelect) {
                activity.isAll = false
            }
        }

        if (!activity.isAll) {
            // 非全选的情况下，将checkbox选中
            activity.isAll = true
            var price = 0.0
            for (item in activity.viewModel.dataList) {
                if (!item.isSelect) {
                    item.isSelect = true
                }
                price += item.totalPayAmount.toDouble()
            }
            activity.findViewById<LinearLayout>(R.id.llPrice).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tvSelect).text =
                activity.viewModel.dataList.size.toString()
            // Formatted to two decimals, so amounts 12.5 and 3 show as 15.50.
            activity.findViewById<TextView>(R.id.tvAmount).text = "%.2f".format(price)
            activity.findViewById<ImageView>(R.id.ivAll)
                .setBackgroundResource(R.drawable.check_box_select)

        } else {
            // 全选的情况下，将checkbox设置为未选中状态
            activity.isAll = false
            // 将item都设置为未选中状态
            for (item in activity.viewModel.dataList) {
                if (item.isSelect) {
                    item.isSelect = false
                }
            }
            activity.findViewById<LinearLayout>(R.id.llPrice).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tvSelect).text = ""
            activity.findViewById<TextView>(R.id.tvAmount).text = ""
            activity.findViewById<ImageView>(R.id.ivAll)
                .setBackgroundResource(R.drawable.check_box_normal)
        }
        // A full rebind is needed because the loops changed isSelect without any per-item
        // notification.
        adapter.notifyDataSetChanged()
    }
}
