/*
 * Pairs OrderShippingData with code, message and token values.
 */
package com.zendelin.owner.logic.model

data class OrderShippingModel(
    val code: String,
    val data: OrderShippingData,
    val message: String,
    val token: Any
)
