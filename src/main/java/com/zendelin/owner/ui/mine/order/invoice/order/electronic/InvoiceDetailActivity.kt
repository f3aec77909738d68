/*
 * Shows an invoice summary from the price and count passed to start. The price fills two labels
 * and the count fills a sentence.
 */
package com.zendelin.owner.ui.mine.order.invoice.order.electronic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zendelin.owner.R
import com.zendelin.owner.ui.common.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_invoice_detail.*

/**
 * 发票详情
 */
class InvoiceDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_detail)
    }

    companion object{
        fun start(context: Context,price:String,num:Int){
            val intent = Intent(context,InvoiceDetailActivity::class.java)
            intent.putExtra("price",price)
            intent.putExtra("num",num)
            context.startActivity(intent)
        }
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "发票详情"
        val price = intent.getStringExtra("price")
        // A launch without num shows a count of 0; the price string is shown exactly as passed, in
        // both the single and the total price views.
        val num = intent.getIntExtra("num",0)
        tvPrice.text = price
        tvNum.text = "发票总数${num}张"
        tvTotalPrice.text = price
    }

}
