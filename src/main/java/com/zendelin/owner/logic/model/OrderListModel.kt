/*
 * Wraps an order list response; token is typed Any, so its shape is not checked.
 */
package com.zendelin.owner.logic.model

data class OrderListModel(
    val code: String,
    val data: OrderData,
    val message: String,
    val token: Any
)
