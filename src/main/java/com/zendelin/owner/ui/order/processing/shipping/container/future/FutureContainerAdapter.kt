/*
 * Lists a shipping container's driver records under one header row that summarizes the container.
 * Position 0 is always the header (view type -1) and position n shows dataList[n-1]. Data rows
 * send clicks back to the adapter, which reads the position tagged during binding and forwards it
 * to the registered item listener. The header holder is cached when it is created, so setData only
 * has an effect once RecyclerView has built the header.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.future

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.OrderDriverRecord
import com.zendelin.owner.logic.model.ShippingContainerData
import com.zendelin.owner.ui.common.callback.OnItemClickListener

class FutureContainerAdapter(
    var dataList: ArrayList<OrderDriverRecord>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * Read at bind time for statuses 14 and 34 to choose the unloading label over the loading
     * label, so changing it only shows after a rebind.
     */
    var isBack = false
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Set when the header holder is created, and setData does nothing while it is still null.
     */
    private var holderHeader: HolderHeader? = null
    /**
     * Taken from the parent in onCreateViewHolder and force-unwrapped during binding, so it must
     * be set before any row binds.
     */
    private var context: Context? = null

    /**
     * Tries the parent's position tag first and falls back to the clicked view's own tag only when
     * the parent is not a LinearLayout and has no tag; the non-LinearLayout branch casts the
     * parent to ViewGroup.
     */
    override fun onClick(v: View?) {
        val parent = v?.parent
        // The item position is stored as a tag on the parent layout or on the clicked view itself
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
        // The position still counts the header, so a listener indexing dataList has to subtract
        // one: position 3 means dataList[2].
        mOnItemClickListener?.onItemClick(v, position)
    }

    /**
     * The extra slot is the header, so three records give four items.
     */
    override fun getItemCount(): Int {
        return dataList.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return if (viewType == -1) {
            HolderHeader(R.layout.item_future_container_header.inflate(parent)).also {
                holderHeader = it
            }
        } else {
            ViewHolder(R.layout.item_future_container.inflate(parent).apply {
                // Only data rows get the adapter as click listener, so header clicks never reach
                // onClick.
                setOnClickListener(this@FutureContainerAdapter)
            })
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Tagged on every row, header included, so onClick can recover the adapter position.
        viewHolder.itemView.setTag(R.id.tag_1, position)
        if (viewHolder is ViewHolder) {
            // Subtracting one skips the header: position 1 binds dataList[0].
            val orderDriverRecord = dataList[position - 1]
            viewHolder.tvDriverName.text = orderDriverRecord.driverName
            viewHolder.apply {
                // Each pair of codes shares one label, and a status not listed leaves whatever
                // text and color a recycled view already had.
                when (orderDriverRecord.status) {
                    11, 31 -> {
                        tvStatus.text = "待接单"
                        tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_29))
                    }
                    12, 32 -> {
                        tvStatus.text = "待出发"
                        tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_29))
                    }
                    13, 33 -> {
                        tvStatus.text = "前去提箱"
                        tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_e0))
                    }
                    14, 34 -> {
                        if (isBack) {
                            tvStatus.text = "前去卸货"
                            tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_e0))
                        } else {
                            tvStatus.text = "前去装货"
                            tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_e0))
                        }
                    }
                    35 -> {
                        tvStatus.text = "前去还箱"
                        tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_e0))
                    }
                    15 -> {
                        tvStatus.text = "前去集港"
                        tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_e0))
                    }
                    21, 40 -> {
                        tvStatus.text = "已送达"
                        tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_25))
                    }
                    60 -> {
                        tvStatus.text = "已完成"
                        tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_25))
                    }
                }
            }
            viewHolder.tvPhone.text = orderDriverRecord.phone
            viewHolder.tvPlateNumber.text = orderDriverRecord.plateNumber

        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    /**
     * Status 1 shows the delivery address and start port in their own fields, while status 5 puts
     * the start port in the delivery field and the receive address in the start-port field. Any
     * other status leaves both address fields as they were, but the counts are always written.
     */
    fun setData(shippingContainerData: ShippingContainerData) {
        holderHeader?.apply {
            if (shippingContainerData.status == 1) {
                tvDeliveryAddress.text = shippingContainerData.deliveryAddressDetail
                tvStartPortName.text = shippingContainerData.startPortName
            } else if (shippingContainerData.status == 5) {
                tvDeliveryAddress.text = shippingContainerData.startPortName
                tvStartPortName.text = shippingContainerData.receiveAddressDetail
            }
            tvCompleteNum.text = shippingContainerData.completeNum.toString()
            tvContainerNum.text = shippingContainerData.containerNum.toString()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) -1 else 0
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDriverName: TextView = view.findViewById(R.id.tvDriverName)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        val tvPhone: TextView = view.findViewById(R.id.tvPhone)
        val tvPlateNumber: TextView = view.findViewById(R.id.tvPlateNumber)
    }

    inner class HolderHeader(view: View) : RecyclerView.ViewHolder(view) {
        val tvDeliveryAddress: TextView = view.findViewById(R.id.tvDeliveryAddress)
        val tvStartPortName: TextView = view.findViewById(R.id.tvStartPortName)
        val tvCompleteNum: TextView = view.findViewById(R.id.tvCompleteNum)
        val tvContainerNum: TextView = view.findViewById(R.id.tvContainerNum)
    }
}
