/*
 * Mutable holder of an invoice id and an email; both default to null.
 */
package com.zendelin.owner.logic.model

class InvoiceRepeatParam(
    var email: String? = null,
    //发票id
    var invoiceId: String? = null
)
