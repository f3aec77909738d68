/*
 * Binds order records to list rows: each row shows the order number, a status label whose text and
 * colour depend on the numeric status code, both addresses and the container model and count. For
 * status 20 with an expire time, a CountDownTimer writes the remaining time into the row every
 * second; timers are stored per view holder in countDownCounters and keep running until
 * cancelAllTimers is called. onCreateViewHolder must run before onBindViewHolder, because it
 * stores the context that binding uses for colours. Clicks on a row are turned back into an
 * adapter position through the R.id.tag_1 tag written during binding and passed to the registered
 * OnItemClickListener.
 */
package com.zendelin.owner.ui.mine.order.all

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.SparseArray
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
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.ui.common.callback.OnItemClickListener

/**
 * dataList is read directly on every bind and count, so replacing or changing it needs a matching
 * notify call on the adapter for the list to update.
 */
class AllOrderAdapter(var dataList: ArrayList<Record>) :
    RecyclerView.Adapter<AllOrderAdapter.ViewHolder>(),
    View.OnClickListener {
    /**
     * Taken from the parent in onCreateViewHolder and dereferenced with !! while binding.
     */
    private var context: Context? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Keyed by the view holder's hashCode, so each holder owns at most one timer at a time.
     */
    private var countDownCounters: SparseArray<CountDownTimer> = SparseArray()

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val v = R.layout.item_all_order.inflate(parent)
        val viewHolder = ViewHolder(v)
        // Every row shares this adapter as its click listener; onClick works out which row fired
        // from tags.
        v.setOnClickListener(this)
        return viewHolder
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Stores the bind-time position that onClick reads back; it only changes when the row is
        // bound again.
        holder.itemView.setTag(R.id.tag_1, position)
        val item = dataList[position]
        holder.tvOrderNo.text = item.orderNo
        when (item.status) {
            10 -> {
                holder.tvStatus.text = "待审核"
                holder.tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_9e))
                holder.llTime.visibility = View.GONE
            }
            20 -> {
                holder.tvStatus.text = "待确认"
                holder.tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_e6))
                val expireTime = item.expireTime
                if (expireTime != null) {
                    // A recycled holder may still have a timer from its previous item; cancelling
                    // it first stops two timers writing to the same tvTime.
                    countDownCounters[holder.hashCode()]?.cancel()
                    // expireTime is taken as seconds. For example, 90061 seconds gives 90061000
                    // ms, which splits into 1 day, 1 hour, 1 minute and 1 second.
                    val timer = object : CountDownTimer(expireTime.toInt() * 1000L, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            var times = millisUntilFinished
                            val day = times / (24 * 60 * 60 * 1000)
                            times -= day * (24 * 60 * 60 * 1000)
                            val hour = times / (60 * 60 * 1000)
                            times -= hour * (60 * 60 * 1000)
                            val minute = times / (60 * 1000)
                            times -= minute * (60 * 1000)
                            val second = times / 1000
                            // Leading units are left out once they reach zero, so a day count
                            // appears only when at least one day remains, and minutes and seconds
                            // always show.
                            if (day > 0) {
                                holder.tvTime.text = "${day}天${hour}时${minute}分${second}秒"
                            } else if (hour > 0) {
                                holder.tvTime.text = "${hour}时${minute}分${second}秒"
                            } else {
                                holder.tvTime.text = "${minute}分${second}秒"
                            }
                        }

                        override fun onFinish() {}
                    }
                    timer.start()
                    countDownCounters.put(holder.hashCode(), timer)
                    holder.llTime.visibility = View.VISIBLE
                } else {
                    holder.llTime.visibility = View.GONE
                }
            }
            40 -> {
                holder.tvStatus.text = "进行中"
                holder.tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_29))
                holder.llTime.visibility = View.GONE
            }
            50 -> {
                holder.tvStatus.text = "已取消"
                holder.tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_9))
                holder.llTime.visibility = View.GONE
            }
            60 -> {
                holder.tvStatus.text = "已完成"
                holder.tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_25))
                holder.llTime.visibility = View.GONE
            }
        }

        // A new listener is added on every bind; it removes itself on its first call, so listeners
        // do not pile up on the recycled view.
        holder.tvDeliveryAddress.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {//这个方法会被回调多次,我们只获取一次就好了，获取完成就移除
                holder.tvDeliveryAddress.viewTreeObserver.removeOnPreDrawListener(this)
                // lineCount is only known after layout, which is why the check waits for the
                // pre-draw pass. Text of two or more lines gets a smaller size and a larger bottom
                // margin than single-line text. The cast requires the address view to sit in a
                // RelativeLayout.
                if (holder.tvDeliveryAddress.lineCount >= 2) {
                    holder.tvDeliveryAddress.textSize = 10f
                    val layoutParams = holder.tvDeliveryAddress.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.setMargins(0, 0, 0, dp2px(13f))
                    holder.tvDeliveryAddress.layoutParams = layoutParams
                } else {
                    holder.tvDeliveryAddress.textSize = 15f
                    val layoutParams = holder.tvDeliveryAddress.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.setMargins(0, 0, 0, dp2px(7f))
                    holder.tvDeliveryAddress.layoutParams = layoutParams
                }
                // Returning false skips the frame that was about to draw, so the view is drawn
                // again with the new text size and margin.
                return false
            }
        })
        holder.tvReceiveAddress.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {//这个方法会被回调多次,我们只获取一次就好了，获取完成就移除
                holder.tvReceiveAddress.viewTreeObserver.removeOnPreDrawListener(this)
                if (holder.tvReceiveAddress.lineCount >= 2) {
                    holder.tvReceiveAddress.textSize = 10f
                    val layoutParams = holder.tvReceiveAddress.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.setMargins(0, 0, 0, dp2px(13f))
                    holder.tvReceiveAddress.layoutParams = layoutParams
                } else {
                    holder.tvReceiveAddress.textSize = 15f
                    val layoutParams = holder.tvReceiveAddress.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.setMargins(0, 0, 0, dp2px(7f))
                    holder.tvReceiveAddress.layoutParams = layoutParams
                }
                return false
            }
        })

        holder.tvDeliveryAddress.text = item.deliveryAddress
        holder.tvReceiveAddress.text = item.receiveAddress
        holder.tvContainerModel.text = item.containerModel
        holder.tvContainerNum.text = item.containerNum.toString()
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvOrderNo: TextView = item.findViewById(R.id.tvOrderNo)
        val tvStatus: TextView = item.findViewById(R.id.tvStatus)
        val tvDeliveryAddress: TextView = item.findViewById(R.id.tvDeliveryAddress)
        val tvReceiveAddress: TextView = item.findViewById(R.id.tvReceiveAddress)
        val tvContainerModel: TextView = item.findViewById(R.id.tvContainerModel)
        val tvContainerNum: TextView = item.findViewById(R.id.tvContainerNum)
        val llTime: LinearLayout = item.findViewById(R.id.llTime)
        val tvTime: TextView = item.findViewById(R.id.tvTime)
    }


    /**
     * Timers are cancelled but left in the SparseArray; a later bind of the same holder cancels
     * its old entry again before replacing it.
     */
    fun cancelAllTimers() {
        for (i in 0 until countDownCounters.size()) countDownCounters.valueAt(i).cancel()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    // Repeated clicks are filtered by the ClickFilter aspect woven around this method
    override fun onClick(view: View?) {
        // The row position is read from the parent's tag when it has one, otherwise from the
        // clicked view's own tag.
        val position: Int
        val parent = view?.parent
        if (parent is LinearLayout) {
            position = parent.getTag(R.id.tag_1) as Int
        } else {
            // The parent is cast to ViewGroup without a check, so a click view with no parent
            // would throw here.
            val tag = (parent as ViewGroup).getTag(R.id.tag_1)
            position = if (tag != null) {
                tag as Int
            } else {
                view!!.getTag(R.id.tag_1) as Int
            }
        }
        mOnItemClickListener?.onItemClick(view, position)
    }
}
