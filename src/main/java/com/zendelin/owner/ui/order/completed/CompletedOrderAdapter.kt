/*
 * Binds a list of Record orders to item_completed_order rows and reports taps on a row or on its
 * pay-status text to an OnItemClickListener. onBindViewHolder stores each row's position as the
 * tag_1 tag on the row's root view, and onClick finds that tag by walking up from the tapped view.
 * The data list is a public var that getItemCount and onBindViewHolder read directly.
 */
package com.zendelin.owner.ui.order.completed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.ui.common.callback.OnItemClickListener

class CompletedOrderAdapter(var dataList: ArrayList<Record>) :
    RecyclerView.Adapter<CompletedOrderAdapter.ViewHolder>(),
    View.OnClickListener {

    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onClick(v: View?) {
        // The tagged view is found in one of three ways: a view whose parent is a LinearLayout is
        // taken to sit four levels below the tagged root, which must also be a LinearLayout; a
        // view whose parent has no tag is the root itself, as when itemView is tapped; otherwise
        // the parent holds the tag. These casts follow the nesting in item_completed_order, so
        // moving tvPayStatus in the layout changes which branch applies.
        val parent = v?.parent
        // The item position is stored as a tag on the item's root view
        val position: Int =
            if (parent is LinearLayout) {
                (parent.parent.parent.parent as LinearLayout)
                    .getTag(R.id.tag_1) as Int
            } else if (((parent as ViewGroup).getTag(R.id.tag_1) == null)) {
                v!!.getTag(R.id.tag_1) as Int
            } else {
                parent.getTag(R.id.tag_1) as Int
            }
        // With no listener set, the click is dropped.
        mOnItemClickListener?.onItemClick(v, position)
    }

    override fun getItemCount() = dataList.size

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
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder =
            ViewHolder(R.layout.item_completed_order.inflate(parent))
        // The adapter is the one click listener for every row root and every pay-status view, and
        // onClick tells them apart only by where they sit in the view tree.
        holder.itemView.setOnClickListener(this)
        holder.tvPayStatus.setOnClickListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // onClick reads this tag back, and each bind sets it again, so a recycled holder reports
        // the position it was last bound to.
        holder.itemView.setTag(R.id.tag_1, position)
        val item = dataList[position]
        holder.tvOrderNo.text = item.orderNo
        holder.tvDeliveryAddress.text = item.deliveryAddress
        holder.tvReceiveAddress.text = item.receiveAddress
        val date: String = item.deliveryDate
        // deliveryDate is expected as three parts separated by '-', so a value a-b-c is shown as
        // a/b/c; any parts after the third are dropped, and the indexing below needs at least
        // three parts.
        val split: List<String> = date.split("-".toRegex())
        holder.tvDeliveryDate.text = "${split[0]}/${split[1]}/${split[2]}"
        holder.tvContainerModel.text = item.containerModel
        holder.tvContainerNum.text = item.containerNum.toString()
        holder.tvDepositAmount.text = "¥${item.depositAmount}"
        holder.tvTailAmount.text = "¥${item.tailAmount}"
        holder.tvPredictAmount.text = "¥${item.predictAmount}"
        // Status 20 shows the deposit and tail rows and hides the amount row, and status 50 does
        // the reverse; any other status changes no visibility, so a recycled holder keeps what the
        // previous item set.
        if (item.payStatus == 20) {
            holder.llAmount.visibility = View.GONE
            holder.llDeposit.visibility = View.VISIBLE
            holder.llTail.visibility = View.VISIBLE
        } else if (item.payStatus == 50) {
            holder.llDeposit.visibility = View.GONE
            holder.llTail.visibility = View.GONE
            holder.llAmount.visibility = View.VISIBLE
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }
}
