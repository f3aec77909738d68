/*
 * Carries one page of invoice records with its paging figures: current page, page size, page count
 * and total.
 */
package com.zendelin.owner.logic.model

data class ListInvoiceByPageData(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: List<ListInvoiceByPageRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
