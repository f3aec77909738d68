/*
 * Shows the read-only details of one cancelled order and lets the user publish it again as a new
 * order. start() puts the Record under the "record" extra, and setupViews reads it back from the
 * launching intent. setupViews fills the text views and formats the delivery date. For the address
 * and remark fields it registers one-shot pre-draw listeners that set alignment from the laid-out
 * line count. The release button launches MainActivity and NewOrderActivity together and passes
 * the same record on.
 */
package com.zendelin.owner.ui.mine.order.cancelled

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewTreeObserver
import com.zendelin.owner.R
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.neworder.NewOrderActivity
import kotlinx.android.synthetic.main.activity_cancelled_detail.*

@Suppress("DEPRECATION")
class CancelledOrderDetailActivity : BaseActivity() {

    companion object {
        /**
         * Callers should launch through this method or use the same "record" key, because
         * setupViews asserts the extra is non-null.
         */
        fun start(context: Context, record: Record) {
            context.startActivity(Intent(context, CancelledOrderDetailActivity::class.java).apply {
                putExtra("record", record)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancelled_detail)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "订单详情"
        // The non-null assertion throws if the activity was started without a Record under
        // "record".
        val record = intent.getParcelableExtra<Record>("record")!!
        tvCategory.text = record.categoryName
        tvContainerModel.text = "${record.containerModel}  ${record.containerNum}个集装箱"
        // The date is split on "-" and rejoined with "/", so "2021-05-03" becomes "2021/05/03". A
        // value with fewer than three parts throws an index error, and any parts after the third
        // are dropped.
        val split = record.deliveryDate.split(Regex("-")).toTypedArray()
        tvTime.text = "${split[0]}/${split[1]}/${split[2]}  ${record.deliveryTime}"
        // Single-line text is aligned to the end, wrapped text to the start
        tvDeliveryAddress.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself first so the alignment check runs only on the first
                // draw after registration.
                tvDeliveryAddress.viewTreeObserver.removeOnPreDrawListener(this)
                if (tvDeliveryAddress.lineCount < 2) {
                    tvDeliveryAddress.gravity = Gravity.END
                } else {
                    tvDeliveryAddress.gravity = Gravity.START
                }
                // Returning false cancels this drawing pass, so the frame with the old gravity is
                // not drawn.
                return false
            }
        })
        // The text is set after the listener is registered, so lineCount is read after this text
        // has been laid out.
        tvDeliveryAddress.text = record.deliveryAddressDetail
        // Uses the same one-shot line-count alignment as the delivery address.
        tvReceiveAddress.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                tvReceiveAddress.viewTreeObserver.removeOnPreDrawListener(this)
                if (tvReceiveAddress.lineCount < 2) {
                    tvReceiveAddress.gravity = Gravity.END
                } else {
                    tvReceiveAddress.gravity = Gravity.START
                }
                return false
            }
        })
        tvReceiveAddress.text = record.receiveAddressDetail
        // Uses the same one-shot alignment for the remarks.
        tvRemarks.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                tvRemarks.viewTreeObserver.removeOnPreDrawListener(this)
                if (tvRemarks.lineCount < 2) {
                    tvRemarks.gravity = Gravity.END
                } else {
                    tvRemarks.gravity = Gravity.START
                }
                return false
            }
        })
        tvRemarks.text = record.remarks
        // Amounts are appended to the currency sign as they are, without formatting or rounding
        // here.
        tvBeforeAmount.text = "¥" + record.predictBeforeAmount
        tvShippingAmount.text = "¥" + record.predictShippingAmount
        tvAfterAmount.text = "¥" + record.predictAfterAmount
        tvAmount.text = "¥" + record.predictAmount
        tvRelease.setOnClickListener {
            // Both activities are pushed together with NewOrderActivity on top, so pressing back
            // from the new-order screen lands on MainActivity.
            startActivities(
                arrayOf(
                    Intent(this, MainActivity::class.java),
                    Intent(this, NewOrderActivity::class.java).apply {
                        putExtra("record", record)
                    }
                )
            )
        }
    }

}
