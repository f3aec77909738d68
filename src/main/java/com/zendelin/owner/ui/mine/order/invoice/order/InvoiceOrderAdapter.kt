/*
 * Binds invoice-eligible order records to item rows, drawing each row's check box from the
 * record's isSelect flag, and reports row clicks to a registered OnItemClickListener. Positions
 * travel through a view tag: onBindViewHolder stores the adapter position under R.id.tag_1, and
 * onClick reads it back before calling the listener.
 */
package com.zendelin.owner.ui.mine.order.invoice.order

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.ListInvoiceByPageRecord
import com.zendelin.owner.ui.common.callback.OnItemClickListener

/**
 * dataList is a public reference shared with callers, so code that changes its records' isSelect
 * must notify this adapter for rows to redraw.
 */
class InvoiceOrderAdapter(var dataList: ArrayList<ListInvoiceByPageRecord>) :
    RecyclerView.Adapter<InvoiceOrderAdapter.ViewHolder>(), View.OnClickListener {

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onClick(v: View?) {
        val parent = v?.parent
        var position = 0
        if (parent is LinearLayout) {
            // the clicked view sits three levels below the tagged item layout
            position =
                (parent.parent.parent.parent as LinearLayout).getTag(R.id.tag_1) as Int
        } else {
            // Otherwise the parent's tag is tried first, and when it is absent the clicked view's
            // own tag, which onBindViewHolder sets on each item view, supplies the position.
            val tag = (parent as ViewGroup).getTag(R.id.tag_1)
            position = if (tag != null) {
                tag as Int
            } else {
                v!!.getTag(R.id.tag_1) as Int
            }
        }
        // With no listener registered the click is simply dropped.
        mOnItemClickListener?.onItemClick(v, position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(R.layout.item_invoice_order.inflate(parent)).apply {
            // Only the whole row is wired to this adapter, so a tap anywhere on it goes through
            // onClick.
            itemView.setOnClickListener(this@InvoiceOrderAdapter)
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The tag must be rewritten on every bind because a recycled holder moves to a different
        // position.
        holder.itemView.setTag(R.id.tag_1, position)
        val data = dataList[position]
        if (data.isSelect) {
            holder.ivSelect.setBackgroundResource(R.drawable.check_box_select)
        } else {
            holder.ivSelect.setBackgroundResource(R.drawable.check_box_normal)
        }
        // deliveryDate needs at least three dash-separated parts or the indexing below throws; a
        // year-month-day value becomes year.month.day, then two spaces and deliveryTime.
        val date = data.deliveryDate.split(Regex("-")).toTypedArray()
        holder.tvDeliveryTime.text = date[0] + "." + date[1] + "." + date[2] + "  " + data.deliveryTime
        holder.tvDeliveryAddress.text = data.deliveryAddressDetail
        holder.tvReceiveAddress.text = data.receiveAddressDetail
        holder.tvCategoryName.text = data.categoryName
        holder.tvContainerModel.text = data.containerModel
        holder.tvContainerNum.text = data.containerNum.toString() + "/" + "个"
        holder.tvPayAmount.text = data.totalPayAmount
    }

    /**
     * Passing null detaches the current listener.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = onItemClickListener
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivSelect: ImageView = view.findViewById(R.id.ivSelect)
        val tvDeliveryTime: TextView = view.findViewById(R.id.tvDeliveryTime)
        val tvDeliveryAddress: TextView = view.findViewById(R.id.tvDeliveryAddress)
        val tvReceiveAddress: TextView = view.findViewById(R.id.tvReceiveAddress)
        val tvCategoryName: TextView = view.findViewById(R.id.tvCategoryName)
        val tvContainerModel: TextView = view.findViewById(R.id.tvContainerModel)
        val tvContainerNum: TextView = view.findViewById(R.id.tvContainerNum)
        val tvPayAmount: TextView = view.findViewById(R.id.tvPayAmount)
    }
}
