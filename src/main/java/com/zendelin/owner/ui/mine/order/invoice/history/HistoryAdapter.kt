/*
 * Lists invoice history records, one item_history row each, and turns taps into item positions.
 * The adapter listens to clicks on every row and on its re-invoicing button. onBindViewHolder
 * saves the position under tag_1, and onClick reads it back by walking up from the tapped view. It
 * then passes the position to the listener from setOnItemClickListener, if one is set.
 */
package com.zendelin.owner.ui.mine.order.invoice.history

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.ListByPageRecord
import com.zendelin.owner.ui.common.callback.OnItemClickListener

class HistoryAdapter(var dataList: ArrayList<ListByPageRecord>) :
    RecyclerView.Adapter<HistoryAdapter.ViewHolder>(), View.OnClickListener {

    private var mOnItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTime: TextView = view.findViewById(R.id.tvTime)
        val tvType: TextView = view.findViewById(R.id.tvType)
        val tvMoney: TextView = view.findViewById(R.id.tvMoney)
        val tvReInvoicing: TextView = view.findViewById(R.id.tvReInvoicing)
    }

    override fun onClick(v: View?) {
        // The item position is stored as a tag on the card or row view
        val parent = v?.parent
        // A whole-row tap has the RecyclerView as its parent, which holds no tag_1, so the lookup
        // falls back to v's own tag. A view inside a LinearLayout instead reads the tag three
        // levels up from v, cast to CardView.
        val position: Int = when (parent) {
            is LinearLayout -> {
                val cardView = parent.parent.parent as CardView
                cardView.getTag(R.id.tag_1) as Int
            }
            else -> (parent as ViewGroup).getTag(R.id.tag_1) as Int?
                ?: v!!.getTag(R.id.tag_1) as Int
        }

        mOnItemClickListener?.onItemClick(v, position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(R.layout.item_history.inflate(parent)).apply {
            itemView.setOnClickListener(
                this@HistoryAdapter
            )
            tvReInvoicing.setOnClickListener(this@HistoryAdapter)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The tag is reset on every bind so that a recycled holder reports its current position.
        holder.itemView.setTag(R.id.tag_1, position)
        val dataRecord = dataList[position]
        // applyTime must hold a T and a three-part dash date, otherwise the indexing below throws;
        // yyyy-MM-ddTHH:mm:ss is shown as yyyy.MM.dd  HH:mm:ss.
        val createTime =
            dataRecord.applyTime.split("T")
        val dayTime = createTime[0].split("-")
        holder.tvTime.text =
            dayTime[0] + "." + dayTime[1] + "." + dayTime[2] + "  " + createTime[1]
        // Any other invoiceType leaves the label and button as this recycled holder last had them.
        if (dataRecord.invoiceType == 0) {
            holder.tvType.text = "纸质发票"
            holder.tvReInvoicing.visibility = View.GONE
        } else if (dataRecord.invoiceType == 1) {
            holder.tvType.text = "电子发票"
            holder.tvReInvoicing.visibility = View.VISIBLE
        }
        holder.tvMoney.text = dataRecord.invoiceMoney
    }
}
