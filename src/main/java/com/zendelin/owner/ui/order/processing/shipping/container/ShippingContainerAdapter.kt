/*
 * Shows a list of containers under a single header row: position 0 is the header, and row n shows
 * dataList[n - 1]. The header holder and the parent's Context are saved in onCreateViewHolder, so
 * setNo can write the shipping number later and binding can resolve colors. Container rows use the
 * adapter itself as their click listener. onBindViewHolder stores the adapter position in tag
 * R.id.tag_1, and onClick reads it back to pass a position to the registered OnItemClickListener.
 */
package com.zendelin.owner.ui.order.processing.shipping.container

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.ShippingContainerData
import com.zendelin.owner.ui.common.callback.OnItemClickListener

/**
 * 订单/运输-指定-查看集装箱
 */
class ShippingContainerAdapter(var dataList: ArrayList<ShippingContainerData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * Assigned only when the header holder is created, so setNo does nothing until then.
     */
    private var holderHeader: HolderHeader? = null
    /**
     * Taken from the parent on each create call; binding dereferences it with !!, which relies on
     * a holder having been created before any bind.
     */
    private var context: Context? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        // The extra slot is the header row, so an empty list still shows one row.
        return dataList.size + 1
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        val tvCompanyName: TextView
        val tvStatus: TextView
        val tvContainerModel: TextView
        val tvContainerNum: TextView
        val view: View

        constructor(view: View) : super(view) {
            tvCompanyName = view.findViewById(R.id.tvCompanyName)
            tvStatus = view.findViewById(R.id.tvStatus)
            tvContainerModel = view.findViewById(R.id.tvContainerModel)
            tvContainerNum = view.findViewById(R.id.tvContainerNum)
            this.view = view.findViewById(R.id.view)
        }
    }

    inner class HolderHeader : RecyclerView.ViewHolder {
        val tvShippingNo: TextView

        constructor(view: View) : super(view) {
            tvShippingNo = view.findViewById(R.id.tvShippingNo)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        // The value -1 comes only from getItemViewType for position 0.
        if (viewType == -1) {
            holderHeader =
                HolderHeader(R.layout.item_shipping_container_header.inflate(parent))
            return holderHeader!!
        }
        val viewHolder =
            ViewHolder(R.layout.item_shipping_container.inflate(parent))
        // Only container rows get a click listener; the header row has none.
        viewHolder.itemView.setOnClickListener(this)
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> -1
            else -> 0
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        //设置position
        viewHolder.itemView.setTag(R.id.tag_1, position)
        if (viewHolder is ViewHolder) {
            // Positions include the header offset, so position 1 reads dataList[0].
            val data = dataList[position - 1]
            viewHolder.apply {
                tvCompanyName.text = data.companyName
                // Status codes 1 to 6 each set a label and a color. Any other value sets neither,
                // so a recycled holder keeps the text and color from its previous bind.
                when (data.status) {
                    1 -> {
                        tvStatus.text = "前程路段"
                        tvStatus.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.text_e0
                            )
                        )
                    }
                    2 -> {
                        tvStatus.text = "航行中"
                        tvStatus.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.text_29
                            )
                        )
                    }
                    // Codes 3 and 4 share the same color.
                    3 -> {
                        tvStatus.text = "已靠岸"
                        tvStatus.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.text_25
                            )
                        )
                    }
                    4 -> {
                        tvStatus.text = "已卸船"
                        tvStatus.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.text_25
                            )
                        )
                    }
                    5 -> {
                        tvStatus.text = "后程路段"
                        tvStatus.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.text_e0
                            )
                        )
                    }
                    6 -> {
                        tvStatus.text = "已取消"
                        tvStatus.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.text_9
                            )
                        )
                    }
                }
                tvContainerModel.text = data.containerModel
                tvContainerNum.text = data.containerNum.toString()
                // This hides the view only on the last row. With 3 items, positions 1 and 2 stay
                // visible and position 3 equals size, so it becomes INVISIBLE and keeps its layout
                // space.
                if (dataList.size != position) {
                    view.visibility = View.VISIBLE
                } else {
                    view.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // If the parent is a LinearLayout, its tag is used. Otherwise the parent's tag is used
        // when set, and the clicked view's own tag is the fallback.
        val position = when (val parent = v?.parent) {
            is LinearLayout -> parent.getTag(R.id.tag_1) as Int
            else -> (parent as ViewGroup).getTag(R.id.tag_1) as Int? ?: v!!.getTag(R.id.tag_1) as Int
        }
        // The reported position still includes the header offset, and nothing is sent when no
        // listener is set.
        mOnItemClickListener?.onItemClick(v!!, position)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = onItemClickListener
    }

    fun setNo(shippingNo: String?) {
        // This writes straight into the existing header view and is not restored by a later rebind
        // of position 0.
        holderHeader?.tvShippingNo?.text = shippingNo
    }
}
