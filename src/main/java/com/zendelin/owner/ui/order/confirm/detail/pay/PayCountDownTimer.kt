/*
 * Counts down a payment deadline on a PayActivity screen. Each tick rewrites that activity's
 * tvTime label with the time left, and the final callback sends the user back to MainActivity and
 * closes the payment screen. The caller chooses the total duration and tick interval and must call
 * start(). The timer reads the activity's views directly on every tick.
 */
package com.zendelin.owner.ui.order.confirm.detail.pay

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.zendelin.owner.R
import com.zendelin.owner.ui.MainActivity

/**
 *
 * @Description: 支付倒计时
 */
class PayCountDownTimer(private val activity: PayActivity, private val timer: Long,
                        millisInFuture: Long,
                        countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        var dayTime = millisUntilFinished
        val hour = 60 * 60 * 1000
        val minute = 60 * 1000
        val second = 1000
        // Whole days are dropped first, so the label only ever shows under 24 hours. For example,
        // 3,725,000 ms gives 1 hour, then 125,000 ms left gives 2 minutes, then 5 seconds.
        dayTime %= (24L * hour)
        val hours = dayTime / hour
        dayTime -= hours.toInt() * hour
        val minutes = dayTime / minute
        dayTime -= minutes.toInt() * minute
        // Integer division floors, so 59,999 ms shows as 59 seconds, not 60.
        val seconds = dayTime / second
        activity.findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
        // Below one hour the hours part is left out and only minutes and seconds are shown.
        if (hours > 0) {
            activity.findViewById<TextView>(R.id.tvTime).text = "\u652f\u4ed8\u5269\u4f59\u65f6\u95f4 " + hours + "\u65f6" + minutes + "\u5206" + seconds + "\u79d2"
        } else {
            activity.findViewById<TextView>(R.id.tvTime).text = "\u652f\u4ed8\u5269\u4f59\u65f6\u95f4 " + minutes + "\u5206" + seconds + "\u79d2"
        }
    }

    /**
     * CLEAR_TOP closes the activities above an existing MainActivity, so the payment screens
     * stacked on it are removed.
     */
    override fun onFinish() {
        val intent = Intent(activity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.action = "pay_order"
        activity.startActivity(intent)
        activity.finish()
    }
}
