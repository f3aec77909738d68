/*
 * Shows completed order records as list rows and reports taps on a row, its pay-status label or
 * its invoice-status label to one registered listener together with the row's position. The
 * adapter reads from the list passed into its constructor, so whoever owns that list must notify
 * the adapter after changing it. Binding stores each row's position as a view tag, and the single
 * click handler reads that tag back to work out the index before calling the listener.
 */
package com.zendelin.owner.ui.mine.order.completed

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.ui.common.callback.OnItemClickListener
import java.math.BigDecimal

/**
 * The adapter also serves as the click listener for every clickable view it creates, so one
 * onClick covers all rows.
 */
class MyCompletedOrderAdapter(
    var dataList: ArrayList<Record>
) : RecyclerView.Adapter<MyCompletedOrderAdapter.ViewHolder>(),
    View.OnClickListener {

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Listeners are attached once per holder here rather than on each bind, which means
        // onClick has to recover the position from the tag instead of from a captured value.
        val holder = ViewHolder(R.layout.item_my_completed_order.inflate(parent))
        holder.itemView.setOnClickListener(this)
        holder.tvPayStatus.setOnClickListener(this)
        holder.tvInvoiceStatus.setOnClickListener(this)
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // onClick reads this tag, so it must be refreshed on every bind or a recycled row would
        // report the position it had before.
        holder.itemView.setTag(R.id.tag_1, position)
        dataList[position].apply {
            holder.tvOrderNo.text = orderNo
            holder.tvDeliveryAddress.text = deliveryAddress
            holder.tvReceiveAddress.text = receiveAddress
            // Splits on "-" and joins the first three parts with "/", so "12-34-56" becomes
            // "12/34/56"; any value with fewer than three parts throws when indexed.
            holder.tvDeliveryDate.text = deliveryDate.split(Regex("-")).toTypedArray().run { "${get(0)}/${get(1)}/${get(2)}" }
            holder.tvContainerModel.text = containerModel
            holder.tvContainerNum.text = containerNum.toString()
            // Amounts are rounded half-up to two decimals, so 12.345 shows as "¥12.35" and 3 shows
            // as "¥3.00".
            holder.tvDepositAmount.text = "¥" + depositAmount.toBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP)
            holder.tvTailAmount.text = "¥" + tailAmount.toBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP)
            holder.tvPredictAmount.text = "¥" + predictAmount.toBigDecimal().setScale(2, BigDecimal.ROUND_HALF_UP)
            // Status 20 shows the deposit and tail rows and hides the total row, and 50 does the
            // opposite; any other status leaves the visibility a recycled holder already had.
            if (payStatus == 20) {
                holder.llAmount.visibility = View.GONE
                holder.llDeposit.visibility = View.VISIBLE
                holder.llTail.visibility = View.VISIBLE
            } else if (payStatus == 50) {
                holder.llDeposit.visibility = View.GONE
                holder.llTail.visibility = View.GONE
                holder.llAmount.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The index is read from the R.id.tag_1 tag set during binding; the listener also receives the
     * clicked view so it can tell the item, pay label and invoice label apart.
     */
    override fun onClick(view: View?) {
        var index = -1
        when (val parent = view?.parent) {
            is LinearLayout -> {
                // The item root sits three levels above the clicked view's LinearLayout
                index = (parent.parent.parent.parent as LinearLayout).getTag(R.id.tag_1) as Int
            }
            else -> {
                // When the whole item is tapped, its parent is the RecyclerView, which has no tag,
                // so the item view's own tag is used instead.
                index = (parent as ViewGroup).getTag(R.id.tag_1) as Int? ?: view!!.getTag(R.id.tag_1) as Int
            }
        }
        mOnItemClickListener?.onItemClick(view, index)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvOrderNo: TextView = view.findViewById(R.id.tvOrderNo)
        val tvDeliveryAddress: TextView = view.findViewById(R.id.tvDeliveryAddress)
        val tvReceiveAddress: TextView = view.findViewById(R.id.tvReceiveAddress)
        val tvDeliveryDate: TextView = view.findViewById(R.id.tvDeliveryDate)
        val tvContainerModel: TextView = view.findViewById(R.id.tvContainerModel)
        val tvContainerNum: TextView = view.findViewById(R.id.tvContainerNum)
        val llDeposit: LinearLayout = view.findViewById(R.id.llDeposit)
        val llTail: LinearLayout = view.findViewById(R.id.llTail)
        val llAmount: LinearLayout = view.findViewById(R.id.llAmount)
        val tvDepositAmount: TextView = view.findViewById(R.id.tvDepositAmount)
        val tvTailAmount: TextView = view.findViewById(R.id.tvTailAmount)
        val tvPayStatus: TextView = view.findViewById(R.id.tvPayStatus)
        val tvPredictAmount: TextView = view.findViewById(R.id.tvPredictAmount)
        val tvInvoiceStatus: TextView = view.findViewById(R.id.tvInvoiceStatus)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this@MyCompletedOrderAdapter.mOnItemClickListener = listener
    }
}
