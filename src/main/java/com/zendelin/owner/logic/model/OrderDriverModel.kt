/*
 * Wraps a response code, message, token and OrderDriverData payload.
 */
package com.zendelin.owner.logic.model

data class OrderDriverModel(
    val code: String,
    val data: OrderDriverData,
    val message: String,
    val token: Any
)
