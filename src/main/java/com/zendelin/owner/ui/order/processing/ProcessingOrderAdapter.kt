/*
 * Shows a list of Record items as rows with order number, company, delivery and receive addresses,
 * container model and count, and reports row taps to an optional listener. The adapter is the
 * click listener of every row. Each bind stores the row's position as a tag under R.id.tag_1, and
 * onClick reads that tag back. Each bind also adds one-shot pre-draw listeners that shrink an
 * address's text and enlarge its bottom margin when the address wraps.
 */
package com.zendelin.owner.ui.order.processing

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zendelin.owner.R
import com.zendelin.owner.extension.dp2px
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.ui.common.callback.OnItemClickListener

class ProcessingOrderAdapter(var dataList: ArrayList<Record>) : RecyclerView.Adapter<ProcessingOrderAdapter.ViewHolder>(), View.OnClickListener {
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvOrderNo: TextView = view.findViewById(R.id.tvOrderNo)
        val tvCompanyName: TextView = view.findViewById(R.id.tvCompanyName)
        val tvDeliveryAddress: TextView = view.findViewById(R.id.tvDeliveryAddress)
        val tvReceiveAddress: TextView = view.findViewById(R.id.tvReceiveAddress)
        val tvContainerModel: TextView = view.findViewById(R.id.tvContainerModel)
        val tvContainerNum: TextView = view.findViewById(R.id.tvContainerNum)
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * For a row root, the parent is the RecyclerView: if it carries no tag_1, the row's own tag
     * supplies the position. If the parent is a LinearLayout, its tag is read and the view's own
     * tag is not.
     */
    override fun onClick(v: View?) {
        val parentView = v?.parent
        // The item position is stored as a tag on the parent or on the clicked view itself
        val position: Int
        if (parentView is LinearLayout) {
            position = parentView.getTag(R.id.tag_1) as Int
        } else {
            val parent = parentView as ViewGroup
            val p = parent.getTag(R.id.tag_1) as Int?
            if (p != null) {
                position = p
            } else {
                position = v?.getTag(R.id.tag_1) as Int
            }
        }
        // With no listener set, taps are ignored.
        mOnItemClickListener?.onItemClick(v, position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(R.layout.item_processing_order.inflate(parent))
        holder.itemView.setOnClickListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are recycled, so the tag is rewritten on every bind and always holds the row's
        // current position.
        holder.itemView.setTag(R.id.tag_1, position)
        val data = dataList[position]
        holder.tvOrderNo.text = data.orderNo
        holder.tvCompanyName.text = data.companyName
        // Registered before the new text is set, so the line count checked at pre-draw is for this
        // row's address. The listener removes itself, so it runs once per bind. Example: a
        // wrapping address gets 10sp text with a 13dp bottom margin, and a one-line address gets
        // 15sp with 7dp. Returning false skips this frame so the new size is laid out before
        // anything shows.
        holder.tvDeliveryAddress.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                holder.tvDeliveryAddress.viewTreeObserver.removeOnPreDrawListener(this)
                if (holder.tvDeliveryAddress.lineCount >= 2) {
                    holder.tvDeliveryAddress.textSize = 10F
                    // The cast needs the address view's parent in item_processing_order to be a
                    // RelativeLayout.
                    val lp = holder.tvDeliveryAddress.layoutParams as RelativeLayout.LayoutParams
                    lp.setMargins(0, 0, 0, dp2px(13F))
                    holder.tvDeliveryAddress.layoutParams = lp
                } else {
                    holder.tvDeliveryAddress.textSize = 15F
                    val lp = holder.tvDeliveryAddress.layoutParams as RelativeLayout.LayoutParams
                    lp.setMargins(0, 0, 0, dp2px(7F))
                    holder.tvDeliveryAddress.layoutParams = lp
                }
                return false
            }
        })
        // Same wrap rule and one-shot behaviour for the receive address.
        holder.tvReceiveAddress.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                holder.tvReceiveAddress.viewTreeObserver.removeOnPreDrawListener(this)
                if (holder.tvReceiveAddress.lineCount >= 2) {
                    holder.tvReceiveAddress.textSize = 10F
                    val lp = holder.tvReceiveAddress.layoutParams as RelativeLayout.LayoutParams
                    lp.setMargins(0, 0, 0, dp2px(13F))
                    holder.tvReceiveAddress.layoutParams = lp
                } else {
                    holder.tvReceiveAddress.textSize = 15F
                    val lp = holder.tvReceiveAddress.layoutParams as RelativeLayout.LayoutParams
                    lp.setMargins(0, 0, 0, dp2px(7F))
                    holder.tvReceiveAddress.layoutParams = lp
                }
                return false
            }
        })
        holder.tvDeliveryAddress.text = data.deliveryAddress
        holder.tvReceiveAddress.text = data.receiveAddress
        holder.tvContainerModel.text = data.containerModel
        // text takes a CharSequence, so the count is converted to a string.
        holder.tvContainerNum.text = data.containerNum.toString()
    }

    /**
     * Passing null stops clicks from being reported.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }
}
