/*
 * Shows a payment failure screen with the deposit amount passed through start(). The back icon
 * leaves for MainActivity with the "pay_order" action and clears the screens above it. The
 * pay-again button only closes this screen, so the user lands on whichever activity opened it.
 */
package com.zendelin.owner.ui.order.confirm.detail.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.zendelin.owner.R
import com.zendelin.owner.ui.MainActivity
import com.zendelin.owner.ui.common.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_pay_failed.*

/**
 *
 * @Description:    支付失败
 */
class PayFailedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_failed)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "\u652f\u4ed8\u5931\u8d25"
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.text_4))
        // Same "deposit" key that start() writes. If the screen is launched any other way, the
        // label is left empty.
        val deposit = intent.getStringExtra("deposit")
        tvPrice.text = deposit
        ivNavigateBefore.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.action = "pay_order"
            startActivity(intent)
            finish()
        }
        tvPayAgain.setOnClickListener {
            // No new payment is started here. Closing this screen just reveals the previous
            // activity in the back stack.
            finish()
        }
    }


    companion object {
        /**
         * The amount is passed as already formatted text and shown unchanged.
         */
        fun start(context: Context, deposit: String) {
            val intent = Intent(context, PayFailedActivity::class.java)
            intent.putExtra("deposit", deposit)
            context.startActivity(intent)
        }
    }
}
