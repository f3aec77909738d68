/*
 * Shows the tail-payment breakdown for one shipping container and hands it on to payment. start
 * puts the ShippingContainerData into the intent under "shippingContainerData". setupViews reads
 * it back with that same key and writes each amount with a yuan sign. The pay button passes the
 * same object to PayActivity.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.unloaded

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zendelin.owner.R
import com.zendelin.owner.logic.model.ShippingContainerData
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.order.confirm.detail.pay.PayActivity

import kotlinx.android.synthetic.main.activity_pay_immediately.*

/**
 * 立即尾款页
 */
class PayImmediatelyActivity : BaseActivity() {

    companion object {
        fun start(context: Context, shippingContainerData: ShippingContainerData) {
            val intent = Intent(context, PayImmediatelyActivity::class.java)
            // This key must match the one read in setupViews, or the non-null assertion there
            // throws.
            intent.putExtra("shippingContainerData", shippingContainerData)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_immediately)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "支付尾款"
        // The assertion throws if the activity was started without this extra, for example other
        // than through start.
        val data = intent.getParcelableExtra<ShippingContainerData>("shippingContainerData")!!

        // Each value's string form is prefixed as is, with no number formatting applied.
        tvPredictAmount.text = "¥${data.predictAmount}"
        tvBeforeAmount.text = "¥${data.predictBeforeAmount}"
        tvShippingAmount.text = "¥${data.predictShippingAmount}"
        tvAfterAmount.text = "¥${data.predictAfterAmount}"
        tvOtherAmount.text = "¥${data.otherAmount}"
        tvDepositAmount.text = "¥${data.depositAmount}"
        tvAmount.text = "¥${data.tailAmount}"

        tvPay.setOnClickListener {
            PayActivity.start(this, data, null)
        }
    }
}
