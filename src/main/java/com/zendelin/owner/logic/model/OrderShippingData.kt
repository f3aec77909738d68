/*
 * Groups a page of OrderRecord entries with paging counts and totals.
 */
package com.zendelin.owner.logic.model

data class OrderShippingData(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: List<OrderRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
