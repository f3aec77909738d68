/*
 * Binds in-progress order records to RecyclerView rows showing order number, company, both
 * addresses, container model and container count. Row taps are reported to an optional listener
 * together with the row's position. Each bind stores that position as a view tag, which the one
 * shared click handler reads back. Each address line is restyled after layout by a one-shot
 * pre-draw check that picks a smaller font and a larger bottom margin when the text wraps.
 */
package com.zendelin.owner.ui.mine.order.processing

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

class MyProcessingOrderAdapter(var dataList: ArrayList<Record>): RecyclerView.Adapter<MyProcessingOrderAdapter.ViewHolder>(), View.OnClickListener {
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = ViewHolder(R.layout.item_my_processing_order.inflate(parent))
        // The adapter itself handles clicks for every row, so the position has to come from the
        // tag set in onBindViewHolder rather than from a per-row closure.
        viewHolder.itemView.setOnClickListener(this)
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The tag is rewritten on every bind, so a recycled row always reports its current
        // position.
        holder.itemView.setTag(R.id.tag_1, position)
        var record = dataList!![position]
        holder.tvOrderNo.text = record.orderNo
        holder.tvCompanyName.text = record.companyName
        // lineCount is only reliable after layout, so the check runs just before drawing. This
        // also means it sees the text assigned further down in this method. The listener removes
        // itself on its first call, so it runs once per bind.
        holder.tvDeliveryAddress.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                holder.tvDeliveryAddress.viewTreeObserver.removeOnPreDrawListener(this)
                // Example: an address that wraps to 2 or more lines gets 10sp text and a 13dp
                // bottom margin, while a single-line address gets 15sp text and a 7dp margin.
                if (holder.tvDeliveryAddress.lineCount >= 2) {
                    holder.tvDeliveryAddress.textSize = 10f
                    // The cast requires the address TextView to sit directly inside a
                    // RelativeLayout in item_my_processing_order.
                    val params = holder.tvDeliveryAddress.layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(0, 0, 0, dp2px(13f))
                    holder.tvDeliveryAddress.layoutParams = params
                } else {
                    holder.tvDeliveryAddress.textSize = 15f
                    val params = holder.tvDeliveryAddress.layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(0, 0, 0, dp2px(7f))
                    holder.tvDeliveryAddress.layoutParams = params
                }
                // Returning false cancels this drawing pass, so the row is drawn with the new size
                // and margin instead of the old ones.
                return false
            }
        })
        holder.tvReceiveAddress.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                holder.tvReceiveAddress.viewTreeObserver.removeOnPreDrawListener(this)
                if (holder.tvReceiveAddress.lineCount >= 2) {
                    holder.tvReceiveAddress.textSize = 10f
                    val params = holder.tvReceiveAddress.layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(0, 0, 0, dp2px(13f))
                    holder.tvReceiveAddress.layoutParams = params
                } else {
                    holder.tvReceiveAddress.textSize = 15f
                    val params = holder.tvReceiveAddress.layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(0, 0, 0, dp2px(7f))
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
     * For a tap on a row, view is the itemView and its parent is the RecyclerView. In that case
     * the else branch finds no tag on the parent and falls back to the itemView's own tag_1, which
     * holds the bound position.
     */
    override fun onClick(view: View?) {
        //获取item的位置
        val position: Int
        val parent = view?.parent
        position = if (parent is LinearLayout) {
            parent.getTag(R.id.tag_1) as Int
        } else {
            val parent = parent as ViewGroup
            val tag = parent.getTag(R.id.tag_1)
            tag as Int? ?: view?.getTag(R.id.tag_1) as Int
        }
        //调用点击事件回调方法，传值
        if (null != mOnItemClickListener) {
            mOnItemClickListener?.onItemClick(view, position)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Each view is looked up once when the row is inflated and then reused on every bind.
     */
    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val tvOrderNo: TextView = view.findViewById(R.id.tvOrderNo)
        val tvCompanyName: TextView = view.findViewById(R.id.tvCompanyName)
        val tvDeliveryAddress: TextView = view.findViewById(R.id.tvDeliveryAddress)
        val tvReceiveAddress: TextView = view.findViewById(R.id.tvReceiveAddress)
        val tvContainerModel: TextView = view.findViewById(R.id.tvContainerModel)
        val tvContainerNum: TextView = view.findViewById(R.id.tvContainerNum)
    }
}
