/*
 * Wraps the driver page in a response envelope that also carries a code, a message and an untyped
 * token.
 */
package com.zendelin.owner.logic.model

data class OrderContainerDriverModel(
    val code: String,
    val data: OrderContainerDriverData,
    val message: String,
    val token: Any
)
