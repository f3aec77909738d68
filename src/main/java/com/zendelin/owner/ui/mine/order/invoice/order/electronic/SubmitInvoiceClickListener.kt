/*
 * Checks the invoice form on click and, if it passes, asks the user to confirm before submitting.
 * Trimmed field text is checked in a fixed order against the activity's type and invoiceType. The
 * confirmation popup then gets those values plus a SubmitInvoiceConfirmAction that carries this
 * listener onward.
 */
package com.zendelin.owner.ui.mine.order.invoice.order.electronic

import android.view.View
import android.widget.EditText

import com.zendelin.owner.R
import com.zendelin.owner.extension.showToast

internal class SubmitInvoiceClickListener(
    val electronicInvoiceActivity: ElectronicInvoiceActivity,
    private val listInvoiceByPageRecord: ArrayList<*>
) :
    View.OnClickListener {
    override fun onClick(it: View?) {
        // Trimming makes input that is only whitespace count as empty.
        val companyName =
            electronicInvoiceActivity.findViewById<EditText>(R.id.etCompanyName).text.toString().trim()
        val taxNum = electronicInvoiceActivity.findViewById<EditText>(R.id.etTaxNum).text.toString()
            .trim()
        val email = electronicInvoiceActivity.findViewById<EditText>(R.id.etEmail).text.toString()
            .trim()
        // The first missing field shows a toast and returns, so only one message appears per
        // click.
        if (companyName.isEmpty()) {
            "请填写发票抬头".showToast()
            return
        }
        if (electronicInvoiceActivity.type == 1 && taxNum.isEmpty()) {
            "请填写纳税人识别号".showToast()
            return
        }
        // An invoiceType of 1 requires an email and 0 requires an address, and any other value
        // skips both checks.
        if (electronicInvoiceActivity.invoiceType == 1 && email.isEmpty()) {
            "请填写电子邮件".showToast()
            return
        }
        if (electronicInvoiceActivity.invoiceType == 0 && electronicInvoiceActivity.address.isNullOrEmpty()) {
            "请填写收件地址".showToast()
            return
        }
        // 弹出确认窗口
        ConfirmPopupWindow(electronicInvoiceActivity.activity).setData(
            electronicInvoiceActivity.invoiceType,
            electronicInvoiceActivity.type,
            companyName,
            taxNum,
            email,
            electronicInvoiceActivity.address,
            electronicInvoiceActivity.findViewById(R.id.view),
            SubmitInvoiceConfirmAction(
                this,
                companyName,
                taxNum,
                email
            )
        )
    }
}
