/*
 * Shows the screen after a deposit is submitted, displaying the amount that start() put in the
 * "deposit" extra. The toolbar back icon and the hardware back key both go through toOrder().
 * toOrder() returns to MainActivity with the "pay_order" action instead of stepping back to the
 * payment screens.
 */
package com.zendelin.owner.ui.order.confirm.detail.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.zendelin.owner.R
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.common.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_pay_deposit_success.*

/**
 *
 * @Description: 支付成功
 */
class PayDepositSuccessActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_deposit_success)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "\u63d0\u4ea4\u6210\u529f"
        // The extra is only set by start(). If another launcher omits it, the value is null and
        // the price label shows nothing.
        val deposit = intent.getStringExtra("deposit")
        tvPrice.text = deposit
        ivNavigateBefore.setOnClickListener {
            toOrder()
        }
    }


    companion object {
        fun start(context: Context, deposit: String) {
            val intent = Intent(context, PayDepositSuccessActivity::class.java)
            intent.putExtra("deposit", deposit)
            context.startActivity(intent)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first back event is handled. Held-key repeats and a null event fall through
            // to the default handling.
            if (event?.repeatCount == 0) {
                toOrder()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 跳转至订单
     */
    fun toOrder() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP removes every activity stacked above an existing MainActivity. finish() also
        // closes this screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.action = "pay_order"
        startActivity(intent)
        finish()
    }
}
