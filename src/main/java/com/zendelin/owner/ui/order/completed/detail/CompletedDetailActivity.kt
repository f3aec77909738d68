/*
 * Shows the details of one completed order carried in as a Record, reformatting its dates and
 * prices into text views and wiring four rows to further detail screens. start puts the Record in
 * the intent under "record", and setupViews reads it back from that same key. Each address view
 * gets a one-shot pre-draw listener that sets its alignment from the line count once the text has
 * been laid out. The row taps pass only the order number on to the next screen.
 */
package com.zendelin.owner.ui.order.completed.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.zendelin.owner.R
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.order.completed.detail.front.FrontActivity
import com.zendelin.owner.ui.order.completed.detail.other.OtherActivity
import com.zendelin.owner.ui.order.completed.detail.shipping.ShippingActivity

class CompletedDetailActivity : BaseActivity() {

    companion object {
        /**
         * Record must be Parcelable, because setupViews reads it back with getParcelableExtra
         * under the same "record" key.
         */
        fun start(context: Context, record: Record) {
            val intent = Intent(context, CompletedDetailActivity::class.java)
            intent.putExtra("record", record)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_completed_detail)

        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()

        findViewById<TextView>(R.id.tvTitle).text = "订单详情"

        // The non-null assertion throws if the activity was started without the "record" extra, so
        // start is the expected entry point.
        val record = intent.getParcelableExtra<Record>("record")!!

        //订单号
        findViewById<TextView>(R.id.tvOrderNo).text = record.orderNo

        //送货日期
        val dateArr : List<String> = record.deliveryDate.split("-")     //日期,拼接
        // Expects a "YYYY-MM-DD" string and shows it as "YYYY/MM/DD". A value with fewer than two
        // dashes throws IndexOutOfBoundsException here.
        findViewById<TextView>(R.id.tvDeliveryDate).text =
            "${dateArr[0]}/${dateArr[1]}/${dateArr[2]}"

        //送货地址
        findViewById<TextView>(R.id.tvDeliveryAddress).viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                // lineCount is only known after layout, so the check runs just before drawing. The
                // listener removes itself, so it runs once. Returning false cancels this frame so
                // that the new gravity is used on the next draw. One line is aligned to the end
                // and a wrapped address to the start.
                override fun onPreDraw(): Boolean {
                    findViewById<TextView>(R.id.tvDeliveryAddress).viewTreeObserver
                        .removeOnPreDrawListener(this)
                    if (findViewById<TextView>(R.id.tvDeliveryAddress).lineCount < 2) {
                        findViewById<TextView>(R.id.tvDeliveryAddress).gravity = Gravity.END
                    } else {
                        findViewById<TextView>(R.id.tvDeliveryAddress).gravity = Gravity.START
                    }
                    return false
                }
            })
        // The text is set after the listener is added. By the time the listener fires, layout has
        // measured this text.
        findViewById<TextView>(R.id.tvDeliveryAddress).text = record.deliveryAddressDetail

        //收货地址
        findViewById<TextView>(R.id.tvReceiveAddress).viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                // Same one-shot alignment rule as the delivery address, applied to the receiving
                // address view.
                override fun onPreDraw(): Boolean {
                    findViewById<TextView>(R.id.tvReceiveAddress).viewTreeObserver
                        .removeOnPreDrawListener(this)
                    if (findViewById<TextView>(R.id.tvReceiveAddress).lineCount < 2) {
                        findViewById<TextView>(R.id.tvReceiveAddress).gravity = Gravity.END
                    } else {
                        findViewById<TextView>(R.id.tvReceiveAddress).gravity = Gravity.START
                    }
                    return false
                }
            })
        findViewById<TextView>(R.id.tvReceiveAddress).text = record.receiveAddressDetail

        //下单时间
        val dateStr = record.orderTime.split(" ")
        // orderTime must hold a date and a time separated by one space, or dateStr[1] throws. For
        // example, "YYYY-MM-DD HH:MM:SS" becomes "YYYY/MM/DD HH:MM", dropping the seconds.
        val orderDate : List<String> = dateStr[0].split("-")     //日期,拼接
        val orderTime : List<String> = dateStr[1].split(":")     //时间,拼接
        findViewById<TextView>(R.id.tvOrderTime).text =
            "${orderDate[0]}/${orderDate[1]}/${orderDate[2]} ${orderTime[0]}:${orderTime[1]}"

        //完成时间
        val completeTime = record.completeTime
        // If completeTime is null, tvCompleteTime keeps whatever text the layout gave it.
        if (completeTime != null) {
            val dateStr = completeTime.split(" ")
            val orderDate : List<String> = dateStr[0].split("-")     //日期,拼接
            val orderTime : List<String> = dateStr[1].split(":")     //时间,拼接
            findViewById<TextView>(R.id.tvCompleteTime).text =
                "${orderDate[0]}/${orderDate[1]}/${orderDate[2]} ${orderTime[0]}:${orderTime[1]}"
        }

        //公司名称
        findViewById<TextView>(R.id.tvCompanyName).text = record.companyName

        //集装箱型号
        findViewById<TextView>(R.id.tvContainerModel).text = record.containerModel

        //集装箱数量
        findViewById<TextView>(R.id.tvContainerNum).text = "${record.containerNum}/箱"

        //盘前金额
        findViewById<TextView>(R.id.tvBeforeAmount).text = "¥${record.predictBeforeAmount}"

        //运输金额
        findViewById<TextView>(R.id.tvShippingAmount).text = "¥${record.predictShippingAmount}"

        //盘后金额
        findViewById<TextView>(R.id.tvAfterAmount).text = "¥${record.predictAfterAmount}"

        //其他金额
        findViewById<TextView>(R.id.tvOtherAmount).text = "¥${record.otherAmount}"

        //总金额
        findViewById<TextView>(R.id.tvAmount).text = "¥${record.predictAmount}"

        // The front and back rows open the same FrontActivity and differ only in the boolean flag:
        // false here and true for llBack.
        findViewById<LinearLayout>(R.id.llFront).setOnClickListener {
            FrontActivity.start(this, false,record.orderNo)
        }
        findViewById<LinearLayout>(R.id.llBack).setOnClickListener {
            FrontActivity.start(this, true,record.orderNo)
        }
        findViewById<LinearLayout>(R.id.llShipping).setOnClickListener {
            ShippingActivity.start(this,record.orderNo)
        }
        findViewById<LinearLayout>(R.id.llOther).setOnClickListener {
            OtherActivity.start(this,record.orderNo)
        }

    }
}
