/*
 * Shows an order summary before the order is submitted. start packs the category name,
 * PlaceOrderParam, time and both addresses into the intent, and setupViews reads them back to fill
 * the labels. The submit text sends the same param through getPlaceOrder. On code "200" the user
 * moves to ReviewingActivity and this screen closes. Otherwise the server message or failure tip
 * is shown and the user can submit again.
 */
package com.zendelin.owner.ui.neworder.checklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.PlaceOrderParam
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_checklist.*

/**
 * 订单清单
 */
class ChecklistActivity : BaseActivity() {

    companion object {
        /**
         * Every field on the screen comes from these extras, so callers must pass all of them.
         */
        fun start(context: Context, categoryName: String, param: PlaceOrderParam, time: String, deliveryAddress: String, receiptAddress: String) {
            val intent = Intent(context, ChecklistActivity::class.java)
            intent.putExtra("categoryName", categoryName)
            intent.putExtra("param", param)
            intent.putExtra("time", time)
            intent.putExtra("deliveryAddress", deliveryAddress)
            intent.putExtra("receiptAddress", receiptAddress)
            context.startActivity(intent)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getChecklistViewModelFactory()).get(ChecklistViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checklist)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "订单清单"
        // A missing "param" extra throws here, so the screen cannot open without one.
        val param = intent.getParcelableExtra<PlaceOrderParam>("param")!!
        tvCategoryName.text = intent.getStringExtra("categoryName")
        // Joins the model and the count with two spaces and a fixed suffix. For example, model "A"
        // with count 2 gives "A  2" followed by the suffix.
        tvContainerModel.text = param.containerModel + "  " + param.containerNum + "个集装箱"
        tvTime.text = intent.getStringExtra("time")
        tvDeliveryAddress.text = intent.getStringExtra("deliveryAddress")
        tvReceiptAddress.text = intent.getStringExtra("receiptAddress")
        tvPhone.text = param.phone
        tvRemarks.text = param.remarks
        // Each amount is shown as its raw value after the currency sign, with no formatting; for
        // example, 1500 shows as ¥1500.
        tvBeforeAmount.text = "¥" + param.predictBeforeAmount
        tvShippingAmount.text = "¥" + param.predictShippingAmount
        tvAfterAmount.text = "¥" + param.predictAfterAmount
        tvAmount.text = "¥" + param.predictAmount

        // Each tap submits the param read above.
        tvSubmit.setOnClickListener { viewModel.getPlaceOrder(param) }
        viewModel.orderLiveData.observe(this, Observer { result ->
            val model = result.getOrNull()
            if (model == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                return@Observer
            }
            if ("200" == model.code) {
                ReviewingActivity.start(this)
                // Finishing here keeps back navigation from returning to a submitted checklist.
                finish()
            } else {
                model.message.showToast()
            }
        })
    }
}
