/*
 * Cancels one container. On opening, it fetches the fee breakdown and fills five amount fields.
 * Confirm sends an unbox request, and a successful response posts refresh events for both the
 * driver list and the container list, then shows a "取消成功" popup anchored on the confirm button
 * without closing the screen. The tip button shows a popup explaining which fees are deducted.
 */
package com.zendelin.owner.ui.order.processing.shipping.container.future.pending

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zendelin.owner.R
import com.zendelin.owner.event.RefreshFutureContainerEvent
import com.zendelin.owner.event.RefreshShippingContainerEvent
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.UnboxParam
import com.zendelin.owner.logic.model.UnboxQuery
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.order.processing.shipping.container.future.suitcase.CancelPopupWindow
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_cancel_order.*
import org.greenrobot.eventbus.EventBus

/**
 * 取消订单(撤箱)
 */
class CancelOrderActivity : BaseActivity() {

    companion object {
        fun start(context: Context, shippingContainerId: String) {
            val intent = Intent(context, CancelOrderActivity::class.java)
            intent.putExtra("shippingContainerId", shippingContainerId)
            context.startActivity(intent)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getCancelOrderViewModelFactory())
            .get(CancelOrderViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_order)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "取消订单"
        // May be null. The same value goes into both the detail query and the cancel request.
        val shippingContainerId = intent.getStringExtra("shippingContainerId")

        tvTip.setOnClickListener {
            CancelPopupWindow(this).setData(it, "取消订单将收取撤箱费和退箱费，退还金额按原支付方式退回")
        }
        // Every tap sends a new cancel request.
        tvConfirm.setOnClickListener {
            viewModel.getUnbox(UnboxParam(shippingContainerId))
        }

        viewModel.dataLiveData.observe(this, Observer { result ->
            val model = result.getOrNull()
            if (model == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                return@Observer
            }
            if (model.code != "200") {
                model.message.showToast()
                return@Observer
            }
            // Each amount is shown with a "¥" prefix exactly as the server returned it.
            tvPredictAmount.text = "¥${model.data.predictAmount}"
            tvAmount.text = "¥${model.data.amount}"
            tvUnboxFee.text = "¥${model.data.unboxFee}"
            tvWithdrawFee.text = "¥${model.data.withdrawFee}"
            tvUnboxAmount.text = "¥${model.data.unboxAmount}"
        })
        viewModel.cancelLiveData.observe(this, Observer { result ->
            val model = result.getOrNull()
            if (model == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
                return@Observer
            }
            if (model.code == "200") {
                // Both events go out before the popup, so FutureContainerActivity and
                // ShippingContainerActivity reload while this screen stays open.
                EventBus.getDefault().post(RefreshFutureContainerEvent(true))
                EventBus.getDefault().post(RefreshShippingContainerEvent(true))
                CancelPopupWindow(this).setData(tvConfirm, "取消成功")
            } else {
                model.message.showToast()
            }
        })
        // Loads the breakdown once. This screen has no refresh control to reload it.
        viewModel.getUnboxDetail(UnboxQuery(shippingContainerId))
    }
}
