/*
 * Opens the invoice detail screen through InvoiceDetailActivity.start, passing the price string
 * and count fixed when this listener was built.
 */
package com.zendelin.owner.ui.mine.order.invoice.order.electronic

import android.view.View

internal class InvoiceDetailClickListener(
    private val electronicInvoiceActivity: ElectronicInvoiceActivity,
    val price: String,
    val num: Int
) :
    View.OnClickListener {
    override fun onClick(it: View?) {
        InvoiceDetailActivity.start(
            electronicInvoiceActivity,
            price,
            num
        )
    }
}
