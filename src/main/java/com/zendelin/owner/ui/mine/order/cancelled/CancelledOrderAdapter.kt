/*
 * Shows cancelled orders in a RecyclerView, one row per Record in dataList, with order number,
 * both addresses, container model and container count. The adapter itself is the click listener
 * for every row's root view, and each row stores its bound position under tag_1. onClick reads
 * that tag back and passes the view and position to the listener set through
 * setOnItemClickListener. Each address view also gets a one-shot pre-draw check that sets its text
 * size and bottom margin from how many lines the address wrapped to.
 */
package com.zendelin.owner.ui.mine.order.cancelled

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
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

class CancelledOrderAdapter(
    var dataList: ArrayList<Record>,
) : RecyclerView.Adapter<CancelledOrderAdapter.ViewHolder>(), View.OnClickListener {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvOrderNo: TextView = view.findViewById(R.id.tvOrderNo)
        val tvDeliveryAddress: TextView = view.findViewById(R.id.tvDeliveryAddress)
        val tvReceiveAddress: TextView = view.findViewById(R.id.tvReceiveAddress)
        val tvContainerModel: TextView = view.findViewById(R.id.tvContainerModel)
        val tvContainerNum: TextView = view.findViewById(R.id.tvContainerNum)
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Rows bound here register their itemView, so the position usually comes from the tag set in
     * onBindViewHolder. If the parent is a LinearLayout, its tag is used instead; otherwise the
     * parent's tag is used, falling back to the view's own tag.
     */
    override fun onClick(v: View?) {
        val position: Int
        val parent: ViewParent? = v?.parent
        position = if (parent is LinearLayout) {
            parent.getTag(R.id.tag_1) as Int
        } else {
            (parent as ViewGroup).getTag(R.id.tag_1)?.let { it as Int } ?: v!!.getTag(R.id.tag_1) as Int
        }
        // With no listener set, the click is dropped.
        mOnItemClickListener?.onItemClick(v, position)
    }

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = R.layout.item_cancelled_order.inflate(parent)
        val holder = ViewHolder(view)
        holder.itemView.setOnClickListener(this)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This is the position at bind time, and it is overwritten whenever the holder is rebound.
        holder.itemView.setTag(R.id.tag_1, position)
        val record = dataList[position]

        holder.tvOrderNo.text = record.orderNo
        // Shrink the text and bottom margin when an address wraps onto two or more lines
        holder.tvDeliveryAddress.viewTreeObserver.addOnPreDrawListener(object:ViewTreeObserver.OnPreDrawListener{
            override fun onPreDraw(): Boolean {
                // The listener removes itself first so it runs only once per bind and is not
                // called again on every frame.
                holder.tvDeliveryAddress.viewTreeObserver.removeOnPreDrawListener(this)
                // This runs after layout, so lineCount reflects the text set below. Example: an
                // address wrapping to 2 lines gets 10sp text and a 13dp bottom margin; a 1-line
                // address gets 15sp and 7dp. Once shrunk, the text is not re-checked.
                if(holder.tvDeliveryAddress.lineCount>=2){
                    holder.tvDeliveryAddress.textSize = 10f
                    // The cast assumes the address view sits in a RelativeLayout.
                    val params = holder.tvDeliveryAddress.layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(0,0,0,dp2px(13f))
                    holder.tvDeliveryAddress.layoutParams = params
                }else{
                    holder.tvDeliveryAddress.textSize = 15f
                    val params = holder.tvDeliveryAddress.layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(0,0,0,dp2px(7f))
                    holder.tvDeliveryAddress.layoutParams = params
                }
                // Returning false cancels this draw so the frame is redrawn with the new size and
                // margin.
                return false
            }
        })
        // Same one-shot sizing rule as for the delivery address.
        holder.tvReceiveAddress.viewTreeObserver.addOnPreDrawListener(object:ViewTreeObserver.OnPreDrawListener{
            override fun onPreDraw(): Boolean {
                holder.tvReceiveAddress.viewTreeObserver.removeOnPreDrawListener(this)
                if(holder.tvReceiveAddress.lineCount>=2){
                    holder.tvReceiveAddress.textSize = 10f
                    val params = holder.tvReceiveAddress.layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(0,0,0,dp2px(13f))
                    holder.tvReceiveAddress.layoutParams = params
                }else{
                    holder.tvReceiveAddress.textSize = 15f
                    val params = holder.tvReceiveAddress.layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(0,0,0,dp2px(7f))
                    holder.tvReceiveAddress.layoutParams = params
                }
                return false
            }
        })
        holder.tvDeliveryAddress.text = record.deliveryAddress
        holder.tvReceiveAddress.text = record.receiveAddress
        holder.tvContainerModel.text = record.containerModel
        holder.tvContainerNum.text = record.containerNum.toString()
    }

    /**
     * Passing null clears the listener, so later clicks do nothing.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

}
