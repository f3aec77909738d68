/*
 * Holds one order change entry as an immutable value, with the equals, hashCode, copy and toString
 * that a data class generates.
 */
package com.zendelin.owner.logic.model

/**
 * The three time fields are typed non-null Any, so they take a value of any type but never null.
 */
data class OrderChangeRecord(
    val applyTime: Any,
    val categoryName: String,
    val changeType: Int,
    val companyName: String,
    val completeTime: Any,
    val containerModel: String,
    val imgUrl: String,
    val orderNo: String,
    val orderShippingNo: String,
    val refuseTime: Any,
    val shipName: String,
    val shipNameVoyage: String,
    val shipNo: String,
    val shippingNo: String,
    val status: Int,
    val totalAmount: Double
)
