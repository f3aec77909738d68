/*
 * Shows each OrderChangeRecord in dataList as an item_other row. onCreateViewHolder inflates the
 * layout, ViewHolder looks up its views once, and onBindViewHolder fills them from the record at
 * that position. Change type 4 swaps the name block for a picture block and relabels the row.
 * dataList is a public var, so whoever changes it must also notify the adapter.
 */
package com.zendelin.owner.ui.order.completed.detail.other

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.extension.load
import com.zendelin.owner.logic.model.OrderChangeRecord

class OtherAdapter(var dataList: ArrayList<OrderChangeRecord>) :
    RecyclerView.Adapter<OtherAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = R.layout.item_other.inflate(parent)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.tvOrderShippingNo.text = item.shippingNo
        holder.tvCompanyName.text = item.companyName
        holder.tvShipNo.text = item.shipNo

        // These defaults are reset on every bind because holders are recycled. Without the reset,
        // a type 1–3 row could keep the picture block and label left by an earlier type 4 row.
        holder.llName.visibility = View.VISIBLE
        holder.llPic.visibility = View.GONE
        holder.tvChange.text = "船次号："
        val changeType = item.changeType
        //=1: 拆单 =2: 改港 =3: 退箱 =4: 场地落箱
        holder.tvChangeType.text = when (changeType) {
            1 -> "拆单"
            2 -> "改港"
            3 -> "退箱"
            // Here tvShipNo gets companyName in place of the shipNo set above. The image falls
            // back to empty_pic if it fails to load, and the block's last expression is the type
            // text.
            4 -> {
                holder.llName.visibility = View.GONE
                holder.llPic.visibility = View.VISIBLE
                holder.tvChange.text = "车牌号码："
                holder.tvShipNo.text = item.companyName
                holder.ivPic.load(item.imgUrl) { error(R.drawable.empty_pic) }
                "场地落箱"
            }
            else -> ""
        }
        // The amount is written with its own toString after the ¥ sign, with no fixed decimal
        // format.
        holder.tvAmount.text = "¥" + item.totalAmount.toString()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvOrderShippingNo = view.findViewById<TextView>(R.id.tvOrderShippingNo)
        val llName = view.findViewById<LinearLayout>(R.id.llName)
        val llPic = view.findViewById<LinearLayout>(R.id.llPic)
        val tvCompanyName = view.findViewById<TextView>(R.id.tvCompanyName)
        val tvShipNo = view.findViewById<TextView>(R.id.tvShipNo)
        val tvChange = view.findViewById<TextView>(R.id.tvChange)
        val tvChangeType = view.findViewById<TextView>(R.id.tvChangeType)
        val tvAmount = view.findViewById<TextView>(R.id.tvAmount)
        val ivPic = view.findViewById<ImageView>(R.id.ivPic)
    }
}
