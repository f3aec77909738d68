/*
 * Shows a confirmation screen after an electronic invoice submission and leads back to the invoice
 * order list from either the back icon or the back-to-list button. Both paths go through one
 * helper that posts a refresh event on the default EventBus, relaunches the list with clear-top
 * and then finishes this screen.
 */
package com.zendelin.owner.ui.mine.order.invoice.order.electronic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zendelin.owner.R
import com.zendelin.owner.event.RefreshInvoiceOrderEvent
import com.zendelin.owner.ui.common.ui.BaseActivity
import com.zendelin.owner.ui.mine.order.invoice.order.InvoiceOrderActivity
import kotlinx.android.synthetic.main.activity_submit_success.*
import org.greenrobot.eventbus.EventBus

class SubmitSuccessActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SubmitSuccessActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_success)
        setStatusBarBackground(R.color.bg_fa)
    }

    override fun setupViews() {
        super.setupViews()
        tvTitle.text = "提交成功"

        ivNavigateBefore.setOnClickListener {
            toInvoiceOrder()
        }
        tvBackList.setOnClickListener {
            toInvoiceOrder()
        }
    }

    private fun toInvoiceOrder() {
        EventBus.getDefault().post(RefreshInvoiceOrderEvent(true))
        val intent = Intent(this, InvoiceOrderActivity::class.java)
        // Clear-top closes any activities stacked above an existing InvoiceOrderActivity instead
        // of pushing a second copy of the list.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }
}
