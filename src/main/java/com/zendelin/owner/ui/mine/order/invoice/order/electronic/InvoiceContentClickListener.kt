/*
 * Opens InvoiceContentActivity for a result on click, and its reply comes back through the
 * activity's onActivityResult under request code 1003.
 */
package com.zendelin.owner.ui.mine.order.invoice.order.electronic

import android.content.Intent
import android.view.View

internal class InvoiceContentClickListener(private val electronicInvoiceActivity: ElectronicInvoiceActivity) :
    View.OnClickListener {
    override fun onClick(it: View?) {
        val intent = Intent(electronicInvoiceActivity, InvoiceContentActivity::class.java)
        electronicInvoiceActivity.startActivityForResult(intent, 1003)
    }
}
