/*
 * Holds one page of order records along with its paging counts.
 */
package com.zendelin.owner.logic.model

data class OrderData(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: List<Record>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
