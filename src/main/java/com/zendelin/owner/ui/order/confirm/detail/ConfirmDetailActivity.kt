/*
 * Shows the quote of an order passed in as a Record and lets the user cancel the order or accept
 * the quote. Each action first asks for confirmation in a ConfirmPopupWindow. Both results go
 * through isSuccess. On success a RefreshEvent for ConfirmOrderFragment is posted on EventBus. A
 * cancel then shows a toast and closes, while an accept opens PayActivity with the record and
 * closes. A failed request or a non-"200" code only shows a toast and keeps the screen open.
 */
package com.zendelin.owner.ui.order.confirm.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zendelin.owner.R
import com.zendelin.owner.event.RefreshEvent
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.CancelOrderParam
import com.zendelin.owner.logic.model.QuoteOrderParam
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.logic.model.VerificationCodeModel
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.order.confirm.ConfirmOrderFragment
import com.zendelin.owner.ui.order.confirm.detail.pay.PayActivity
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_confirm_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * 确认报价
 */
class ConfirmDetailActivity : BaseActivity() {

    companion object {
        fun start(context: Context, record: Record) {
            val intent = Intent(context, ConfirmDetailActivity::class.java)
            intent.putExtra("record", record)
            context.startActivity(intent)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getConfirmDetailViewModelFactory()).get(ConfirmDetailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_detail)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "报价清单"
        // A missing "record" extra throws here.
        val record: Record = intent.getParcelableExtra("record")!!
        tvOrderNo.text = record.orderNo
        tvCategoryName.text = record.categoryName
        // Model and count are joined with two spaces and a fixed suffix, as on the checklist
        // screen.
        tvContainerModel.text = record.containerModel + "  " + record.containerNum + "个集装箱"
        // Every hyphen in the date becomes a slash, so a-b-c becomes a/b/c, followed by two spaces
        // and the time.
        tvTime.text = record.deliveryDate.replace("-", "/") + "  " + record.deliveryTime
        tvDeliveryAddressDetail.text = record.deliveryAddressDetail
        tvReceiveAddressDetail.text = record.receiveAddressDetail
        tvRemarks.text = record.remarks
        tvBeforeAmount.text = "¥" + record.predictBeforeAmount
        tvShippingAmount.text = "¥" + record.predictShippingAmount
        tvAfterAmount.text = "¥" + record.predictAfterAmount
        tvAmount.text = "¥" + record.predictAmount
        tvDepositAmount.text = "¥" + record.depositAmount

        tvCancel.setOnClickListener {
            // The second callback argument is true only for the positive choice; the first
            // argument is ignored.
            ConfirmPopupWindow(this).setData("确定取消该订单吗？", "取消", "确定", it) { _, positive ->
                if (positive) viewModel.getCancelOrder(CancelOrderParam(record.orderNo))
            }
        }
        tvConfirm.setOnClickListener {
            // The amount sent for acceptance is record.predictAmount, the same value shown in
            // tvAmount.
            ConfirmPopupWindow(this).setData("确定接受该报价吗？", "取消", "确定", it) { _, positive ->
                if (positive) viewModel.getConfirmQuote(QuoteOrderParam(record.orderNo, record.predictAmount))
            }
        }

        viewModel.cancelLiveData.observe(this, Observer { result ->
            if (isSuccess(result)) {
                "订单已取消".showToast()
                // Posted before finish, so listeners for this event are told while the screen
                // closes.
                EventBus.getDefault().post(RefreshEvent(ConfirmOrderFragment::class.java))
                finish()
            }
        })
        viewModel.quoteLiveData.observe(this, Observer { result ->
            if (isSuccess(result)) {
                EventBus.getDefault().post(RefreshEvent(ConfirmOrderFragment::class.java))
                // Hands the record on to the payment screen.
                PayActivity.start(this, null, record)
                finish()
            }
        })
    }

    /**
     * Returns true only for code "200". A failed request toasts the ResponseHandler tip, a
     * non-"200" code toasts the server message, and a success shows no toast here.
     */
    private fun isSuccess(result: Result<VerificationCodeModel>): Boolean {
        val model = result.getOrNull()
        if (model == null) {
            ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            return false
        }
        if ("200" != model.code) model.message.showToast()
        return "200" == model.code
    }
}
