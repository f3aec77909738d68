/*
 * One page of results: the current page, the page count, the size, the total and its
 * OrderChangeRecord rows.
 */
package com.zendelin.owner.logic.model

data class OrderChangeData(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: List<OrderChangeRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
