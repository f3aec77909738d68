/*
 * Shows an order's shipping list as a RecyclerView, with one header row carrying the order number
 * above one row per OrderRecord in dataList. Adapter positions are shifted by one for the header,
 * so position p shows dataList[p - 1]. onBindViewHolder writes each row's position into the
 * R.id.tag_1 tag, and onClick reads that tag back to report which row was tapped. Each row maps
 * its change status or status code to a coloured label and shrinks an address font once the text
 * is measured to wrap.
 */
package com.zendelin.owner.ui.order.processing.shipping

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zendelin.owner.R
import com.zendelin.owner.extension.dp2px
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.OrderRecord
import com.zendelin.owner.ui.common.callback.OnItemClickListener

class OrderShippingAdapter(var dataList: ArrayList<OrderRecord>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Taken from the parent in onCreateViewHolder and used for the colour lookups in
     * onBindViewHolder.
     */
    private var context: Context? = null

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Kept so that setNo can write the order number into the header after it has been created.
     */
    private var holderHeader: HolderHeader? = null

    /**
     * The position comes from the R.id.tag_1 tag, which onBindViewHolder sets on each item view. A
     * LinearLayout parent's tag is used directly. For any other parent, its tag is tried first and
     * the clicked view's own tag is the fallback. A reported position of 1 is the first shipping
     * row, which is dataList[0].
     */
    override fun onClick(v: View?) {
        val parent = v?.parent
        val position = if (parent is LinearLayout) {
            parent.getTag(R.id.tag_1) as Int
        } else {
            val tag = (parent as ViewGroup).getTag(R.id.tag_1)
            if (tag != null) {
                tag as Int
            } else {
                v?.getTag(R.id.tag_1) as Int
            }
        }
        onItemClickListener?.onItemClick(v, position)
    }

    // Position 0 is the order header, the shipping rows follow it.
    override fun getItemViewType(position: Int): Int {
        // -1 is the header type and 0 the shipping row type. onCreateViewHolder branches on these
        // same values.
        return if (position == 0) {
            -1
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        // The extra item is the header, so an empty dataList still shows one row.
        return dataList.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return if (viewType == -1) {
            holderHeader = (HolderHeader(R.layout.item_order_shipping_header.inflate(parent)))
            holderHeader!!
        } else {
            val holder = ViewHolder(R.layout.item_order_shipping.inflate(parent))
            // Only shipping rows get the click listener, so a tap on the header is never reported.
            holder.itemView.setOnClickListener(this)
            holder
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This is set on every holder, including the header, and it is the value onClick reads
        // back.
        viewHolder.itemView.setTag(R.id.tag_1, position)
        if (viewHolder is ViewHolder) {
            // Subtracts one for the header, so adapter position 3 binds dataList[2].
            val data = dataList[position - 1]
            viewHolder.tvShippingNo.text = data.shippingNo
            // Change statuses 10, 20 and 30 each get their own pending label in text_29. Any other
            // value falls through to the order status check below.
            when (data.changeStatus) {
                10 -> {
                    viewHolder.tvChangeStatus.text = "拆单申请中"
                    viewHolder.tvChangeStatus.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.text_29
                        )
                    )
                }
                20 -> {
                    viewHolder.tvChangeStatus.text = "改港申请中"
                    viewHolder.tvChangeStatus.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.text_29
                        )
                    )
                }
                30 -> {
                    viewHolder.tvChangeStatus.text = "撤舱申请中"
                    viewHolder.tvChangeStatus.setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            R.color.text_29
                        )
                    )
                }
                else -> {
                    // Status 60 shows the completed label in text_25. Any other status clears the
                    // label text.
                    if (data.status == 60) {
                        viewHolder.tvChangeStatus.text = "已完成"
                        viewHolder.tvChangeStatus.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.text_25
                            )
                        )
                    } else {
                        viewHolder.tvChangeStatus.text = ""
                    }
                }
            }
            // Addresses that wrap onto two or more lines get a smaller font and a larger bottom margin.
            viewHolder.tvDeliveryAddress.viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                // The listener removes itself, so it runs only once per bind. Returning false
                // cancels the current frame, so the row is drawn again with the new size and
                // margin already applied.
                override fun onPreDraw(): Boolean {
                    viewHolder.tvDeliveryAddress.viewTreeObserver.removeOnPreDrawListener(this)
                    // For example, an address that wraps to two lines is set to 10sp with a 13dp
                    // bottom margin. A one-line address is set to 15sp with a 7dp margin. The
                    // second branch also resets a recycled row that was shrunk earlier.
                    if (viewHolder.tvDeliveryAddress.lineCount >= 2) {
                        viewHolder.tvDeliveryAddress.textSize = 10f
                        val layoutParams =
                            viewHolder.tvDeliveryAddress.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.setMargins(
                            0,
                            0,
                            0,
                            dp2px(13f)
                        )
                        viewHolder.tvDeliveryAddress.layoutParams = layoutParams
                    } else {
                        viewHolder.tvDeliveryAddress.textSize = 15f
                        val layoutParams =
                            viewHolder.tvDeliveryAddress.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.setMargins(
                            0,
                            0,
                            0,
                            dp2px(7f)
                        )
                        viewHolder.tvDeliveryAddress.layoutParams = layoutParams
                    }
                    return false
                }

            })
            // Applies the same one-shot line-count rule to the receive address.
            viewHolder.tvReceiveAddress.viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    viewHolder.tvReceiveAddress.viewTreeObserver.removeOnPreDrawListener(this)
                    if (viewHolder.tvReceiveAddress.lineCount >= 2) {
                        viewHolder.tvReceiveAddress.textSize = 10f
                        val layoutParams =
                            viewHolder.tvReceiveAddress.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.setMargins(
                            0,
                            0,
                            0,
                            dp2px(13f)
                        )
                        viewHolder.tvReceiveAddress.layoutParams = layoutParams
                    } else {
                        viewHolder.tvReceiveAddress.textSize = 15f
                        val layoutParams =
                            viewHolder.tvReceiveAddress.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.setMargins(
                            0,
                            0,
                            0,
                            dp2px(7f)
                        )
                        viewHolder.tvReceiveAddress.layoutParams = layoutParams
                    }
                    return false
                }
            })
            // The address texts are set after the listeners are added, so lineCount is measured
            // from this text at the next pre-draw.
            viewHolder.tvDeliveryAddress.text = data.deliveryAddress
            viewHolder.tvReceiveAddress.text = data.receiveAddress
            viewHolder.tvContainerModel.text = data.containerModel
            // Converted to a String because passing an Int to setText would be treated as a string
            // resource id.
            viewHolder.tvContainerNum.text = data.containerNum.toString()
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    /**
     * Has no effect until the header holder has been created in onCreateViewHolder.
     */
    fun setNo(orderNo: String?) {
        holderHeader?.tvOrderNo?.text = orderNo
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvShippingNo: TextView = view.findViewById(R.id.tvShippingNo)
        val tvChangeStatus: TextView = view.findViewById(R.id.tvChangeStatus)
        val tvDeliveryAddress: TextView = view.findViewById(R.id.tvDeliveryAddress)
        val tvReceiveAddress: TextView = view.findViewById(R.id.tvReceiveAddress)
        val tvContainerModel: TextView = view.findViewById(R.id.tvContainerModel)
        val tvContainerNum: TextView = view.findViewById(R.id.tvContainerNum)
    }

    inner class HolderHeader(view: View) : RecyclerView.ViewHolder(view) {
        val tvOrderNo: TextView = view.findViewById(R.id.tvOrderNo)
    }
}
