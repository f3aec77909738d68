/*
 * Holds one page of driver records along with its paging counters. The items are in records, and
 * orders is left untyped.
 */
package com.zendelin.owner.logic.model

data class OrderContainerDriverData(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: List<OrderContainerDriverRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
