/*
 * Shows the payment screen for either a container's tail amount or an order's deposit, depending
 * on which extra the caller supplied. setupViews builds one OrderShipperPayVo, starts a 30-minute
 * PayCountDownTimer and wires the WeChat and Alipay buttons to view-model requests. One observer
 * turns a WeChat prepay response into a PayReq. Another runs the Alipay PayTask on a worker
 * thread. The WeChat outcome arrives later through resp(), because the activity registers itself
 * as a WXObserver. Both payment paths open the success or failed screen with the same amount
 * string, and onDestroy cancels the timer and unregisters the observer.
 */
package com.zendelin.owner.ui.order.confirm.detail.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast
import com.zendelin.owner.logic.model.OrderShipperPayVo
import com.zendelin.owner.logic.model.Record
import com.zendelin.owner.logic.model.ShippingContainerData
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.wechat.WeChatController
import com.zendelin.owner.util.InjectorUtil
import com.zendelin.owner.util.ResponseHandler
import kotlinx.android.synthetic.main.activity_pay.*

/**
 * 支付（定金 / 尾款）
 */
class PayActivity : BaseActivity(), WeChatController.WXObserver {

    companion object {
        /**
         * Either argument may be null. setupViews checks shippingContainerData first, so passing
         * both gives a tail payment and the record is ignored.
         */
        fun start(context: Context, shippingContainerData: ShippingContainerData?, record: Record?) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra("shippingContainerData", shippingContainerData)
            intent.putExtra("record", record)
            context.startActivity(intent)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this, InjectorUtil.getPayViewModelFactory()).get(PayViewModel::class.java)
    }

    private var countDownTimer: PayCountDownTimer? = null
    // Holds the "¥"-prefixed text shown in tvPrice. resp() and the Alipay callback pass it on to
    // the success and failed screens, so it must be set in setupViews before any payment
    // completes.
    private var amount = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "支付"
        val data = intent.getParcelableExtra<ShippingContainerData>("shippingContainerData")
        val record = intent.getParcelableExtra<Record>("record")
        // 尾款（集装箱）或定金（订单）
        val payVo = if (data != null) {
            amount = "¥${data.tailAmount}"
            OrderShipperPayVo(type = 2, orderNo = data.orderNo, tailAmount = data.tailAmount)
        } else {
            amount = "¥${record?.depositAmount}"
            OrderShipperPayVo(type = 1, orderNo = record?.orderNo, depositAmount = record?.depositAmount)
        }
        tvPrice.text = amount

        // 30 × 60 × 1000 = 1,800,000 ms (30 minutes). It is passed twice to PayCountDownTimer
        // along with a 1000 ms step.
        val timer = 30 * 60 * 1000L
        countDownTimer = PayCountDownTimer(this, timer, timer, 1000)
        countDownTimer?.start()

        // Without this registration WeChatController cannot call back resp() or error(). It is
        // paired with the unregister call in onDestroy.
        WeChatController.registerWXObserver(this)
        tvWxPay.setOnClickListener { viewModel.getWxpayJump(payVo) }
        tvAlipay.setOnClickListener { viewModel.getAlipayJump(payVo) }

        // A null model shows a failure tip built from the exception. Code "200" copies every
        // prepay field into a PayReq and hands it to WeChat. Any other code shows the server
        // message.
        viewModel.dataLiveData.observe(this, Observer { result ->
            val model = result.getOrNull()
            if (model == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if ("200" == model.code) {
                val req = PayReq()
                req.appId = model.data.appid
                req.partnerId = model.data.partnerid
                req.prepayId = model.data.prepayid
                req.packageValue = model.data.wxpackage
                req.nonceStr = model.data.noncestr
                req.timeStamp = model.data.timestamp
                req.sign = model.data.paySign
                req.signType = model.data.signType
                WeChatController.sendReq(req)
            } else {
                model.message.showToast()
            }
        })
        viewModel.alipayLiveData.observe(this, Observer { result ->
            val model = result.getOrNull()
            if (model == null) {
                ResponseHandler.getFailureTips(result.exceptionOrNull()).showToast()
            } else if ("200" == model.code) {
                // payV2 runs synchronously until the Alipay flow returns, so it runs on a new
                // thread. Its result is handled back on the UI thread.
                Thread {
                    val payResult = PayTask(this).payV2(model.data, true)
                    runOnUiThread {
                        // Only resultStatus "9000" counts as success and closes this screen. Any
                        // other status opens the failed screen but leaves this one open, so the
                        // user can pay again.
                        if (payResult["resultStatus"] == "9000") {
                            PayDepositSuccessActivity.start(this, amount)
                            finish()
                        } else {
                            PayFailedActivity.start(this, amount)
                        }
                    }
                }.start()
            } else {
                model.message.showToast()
            }
        })
    }

    override fun resp(resp: BaseResp?) {
        // Only ERR_OK is success. A null resp or any other error code opens the failed screen
        // without finishing.
        if (resp?.errCode == BaseResp.ErrCode.ERR_OK) {
            PayDepositSuccessActivity.start(this, amount)
            finish()
        } else {
            PayFailedActivity.start(this, amount)
        }
    }

    override fun error(code: Int, msg: String?) {
        // A null message shows nothing.
        msg?.showToast()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here keeps WeChatController from calling back into a destroyed activity.
        countDownTimer?.cancel()
        WeChatController.unRegisterWXObserver(this)
    }
}
