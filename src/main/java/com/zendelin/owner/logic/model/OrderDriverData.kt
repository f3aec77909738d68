/*
 * Has the same page shape as OrderData, but its records list holds OrderDriverRecord items.
 */
package com.zendelin.owner.logic.model

data class OrderDriverData(

    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: List<OrderDriverRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
