/*
 * Wraps one page of invoice data with a response code, a message and an untyped token.
 */
package com.zendelin.owner.logic.model

data class ListInvoiceByPageModel(
    val code: String,
    val data: ListInvoiceByPageData,
    val message: String,
    val token: Any
)
