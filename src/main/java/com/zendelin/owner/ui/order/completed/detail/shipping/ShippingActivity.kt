/*
 * Reuses OrderShippingActivity's screen for a completed order. It adds only its own start method,
 * which passes the "orderNo" extra, and a different title.
 */
package com.zendelin.owner.ui.order.completed.detail.shipping

import android.content.Context
import android.content.Intent
import com.zendelin.owner.ui.order.processing.shipping.OrderShippingActivity
import kotlinx.android.synthetic.main.activity_order_shipping.*

/**
 * 已完成订单-海运运输: the order's shipping orders, listed as OrderShippingActivity lists them
 */
class ShippingActivity : OrderShippingActivity() {

    companion object {
        fun start(context: Context, orderNo: String) {
            val intent = Intent(context, ShippingActivity::class.java)
            intent.putExtra("orderNo", orderNo)
            context.startActivity(intent)
        }
    }

    override fun setupViews() {
        super.setupViews()
        // Set after super.setupViews(), so this title is the one left on screen.
        tvTitle.text = "海运运输"
    }
}
