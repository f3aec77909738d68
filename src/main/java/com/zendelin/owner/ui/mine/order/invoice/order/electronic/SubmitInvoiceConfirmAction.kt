/*
 * Turns a confirmed popup choice into the invoice application request. The company name, tax
 * number and email are fixed when the action is built, while every other field is read from the
 * activity at the moment of confirming.
 */
package com.zendelin.owner.ui.mine.order.invoice.order.electronic

import com.zendelin.owner.logic.model.OrderInvoiceParam

internal class SubmitInvoiceConfirmAction(
    private val listener: SubmitInvoiceClickListener,
    private val companyName: String,
    private val taxNum: String,
    private val email: String
) : ConfirmPopupWindow.OnClick {
    override fun onClickCloseOrConfirm(isConfirm: Boolean) {
        // Closing the popup without confirming sends nothing.
        if (!isConfirm) return
        val activity = listener.electronicInvoiceActivity
        // Only records with isSelect set contribute order ids, so the list may also hold
        // unselected records. The money sent is the price string as received, not a recomputed
        // total.
        activity.viewModel.getInvoiceOrderApply(
            OrderInvoiceParam(
                companyName = companyName,
                taxNum = taxNum,
                email = email,
                type = activity.type,
                invoiceType = activity.invoiceType,
                invoiceMoney = activity.price,
                orderIdList = activity.list.filter { it.isSelect }.map { it.orderId },
                userName = activity.userName,
                phone = activity.phone,
                address = activity.address,
                companyAddress = activity.companyAddress,
                companyPhone = activity.companyPhone,
                companyBank = activity.companyBank,
                bankNumber = activity.bankNumber,
                remarks = activity.remarks
            )
        )
    }
}
