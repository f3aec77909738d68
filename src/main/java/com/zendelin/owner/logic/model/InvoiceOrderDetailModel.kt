/*
 * Wraps invoice order detail records with a response code, message and token.
 */
package com.zendelin.owner.logic.model

data class InvoiceOrderDetailModel(
    val code: String,
    val data: List<InvoiceOrderDetailData>,
    val message: String,
    val token: Any
)
