/*
 * Adapter that shows a list of Record orders as item_confirm_order rows, filling order number,
 * status, addresses and container fields from each record. Status 20 with an expireTime starts a
 * per-row CountDownTimer that writes the remaining time into tvTime every second. Timers live in a
 * SparseArray keyed by the holder's hashCode, so a rebound holder cancels its old timer before
 * starting a new one. Timers keep running until the owner calls cancelAllTimers. Row clicks read
 * the position tag stored during binding and pass it to the registered OnItemClickListener.
 */
package com.zendelin.owner.ui.order.confirm

import android.content.Context
import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zendelin.owner.R
import com.zendelin.owner.extension.inflate
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.ui.common.callback.OnItemClickListener

class ConfirmOrderAdapter(var dataList: ArrayList<Record>) :
    RecyclerView.Adapter<ConfirmOrderAdapter.ViewHolder>(), View.OnClickListener {
    /**
     * One timer per ViewHolder, keyed by holder.hashCode(), so rebinding a recycled holder
     * replaces its timer instead of adding another.
     */
    private val countDownCounters = SparseArray<CountDownTimer>()
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Set in onCreateViewHolder and used with !! in onBindViewHolder to resolve colors, so binding
     * relies on a holder having been created first.
     */
    private var context: Context? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvOrderNo: TextView = view.findViewById(R.id.tvOrderNo)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        val tvDeliveryAddress: TextView = view.findViewById(R.id.tvDeliveryAddress)
        val tvReceiveAddress: TextView = view.findViewById(R.id.tvReceiveAddress)
        val tvContainerModel: TextView = view.findViewById(R.id.tvContainerModel)
        val tvContainerNum: TextView = view.findViewById(R.id.tvContainerNum)

        val llTime: LinearLayout = view.findViewById(R.id.llTime)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val view = R.layout.item_confirm_order.inflate(parent)
        val holder = ViewHolder(view)
        // The adapter itself is every row's click listener; onClick finds the row through the tag
        // set in onBindViewHolder.
        view.setOnClickListener(this)

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Refreshed on every bind so a recycled row reports its current position when clicked.
        holder.itemView.setTag(R.id.tag_1, position)
        val data = dataList[position]
        holder.tvOrderNo.text = data.orderNo
        when (data.status) {
            10 -> {
                holder.tvStatus.text = "待审核"
                holder.tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_9e))
                holder.llTime.visibility = View.GONE

            }
            20 -> {
                holder.tvStatus.text = "待确认"
                holder.tvStatus.setTextColor(ContextCompat.getColor(context!!, R.color.text_e6))
                if (data.expireTime != null) {
                    //CountDownTimer类位于android.os.CountDownTimer包中
                    //这里的两个参数millisInFuture表示总时间，countDownInterval表示间隔时间，他们都是以毫秒为单位
                    var counter = countDownCounters[holder.hashCode()]
                    // Stops the timer this holder ran for an earlier record, otherwise two timers
                    // would write into the same tvTime.
                    counter?.cancel()
                    //expireTime以秒为单位
                    counter = object : CountDownTimer(data.expireTime!!.toInt() * 1000L, 1000) {
                        /**
                         * 参数millisUntilFinished:表示剩余时间(millisUntilFinished/1000 s)
                         */
                        override fun onTick(millisUntilFinished: Long) {
                            // Splits the remaining milliseconds into days, hours, minutes and
                            // seconds; e.g. 90061000 gives 1 day, 1 hour, 1 minute, 1 second.
                            val day = millisUntilFinished / (1000 * 60 * 60 * 24)
                            var time = millisUntilFinished - day * (1000 * 60 * 60 * 24)
                            val hours = time / (1000 * 60 * 60)
                            time -= hours * (1000 * 60 * 60)
                            val minutes = time / (1000 * 60)
                            time -= minutes * (1000 * 60)
                            val seconds = time / 1000
                            // Leading units that are zero are dropped, so under an hour only
                            // minutes and seconds are shown.
                            if (day > 0) {
                                holder.tvTime.text = "$day" + "天" + "$hours" + "时" + "${minutes}" + "分" + seconds + "秒"
                            } else if (hours > 0) {
                                holder.tvTime.text = "$hours" + "时" + "${minutes}" + "分" + seconds + "秒"
                            } else {
                                holder.tvTime.text = "${minutes}" + "分" + seconds + "秒"
                            }
                        }

                        /**
                         * 倒计时结束的时候执行的方法
                         */
                        override fun onFinish() {
                        }
                    }.start()
                    // Stores the new timer under the holder key, replacing the cancelled one.
                    countDownCounters.put(holder.hashCode(), counter)
                    holder.llTime.visibility = View.VISIBLE

                } else {
                    holder.llTime.visibility = View.GONE
                }
            }
        }

        holder.tvDeliveryAddress.text = data.deliveryAddress
        holder.tvReceiveAddress.text = data.receiveAddress
        holder.tvContainerModel.text = data.containerModel
        holder.tvContainerNum.text = data.containerNum.toString()
    }

    /**
     * 取消所有的定时任务
     */
    fun cancelAllTimers() {
        // Cancels every stored timer; the entries stay in the array.
        for (i in 0 until countDownCounters.size()) {
            val key = countDownCounters.keyAt(i)
            val counter = countDownCounters[key]
            counter?.cancel()
        }
    }

    /**
     * 单击事件
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    // 重复点击的过滤由ClickFilter切面织入
    override fun onClick(view: View?) {
        val parent = view?.parent
        // Reads the position tag from the parent if it is a LinearLayout, otherwise from the
        // parent and then from the clicked view itself.
        val position: Int = if (parent is LinearLayout) {
            parent.getTag(R.id.tag_1) as Int
        } else {
            (parent as ViewGroup).getTag(R.id.tag_1) as Int? ?: view!!.getTag(R.id.tag_1) as Int
        }
        //回调
        mOnItemClickListener?.onItemClick(view, position)
    }


}
