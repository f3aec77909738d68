/*
 * Envelope holding OrderChangeData; it does not extend Model, and its token is typed Any.
 */
package com.zendelin.owner.logic.model

data class OrderChangeModel(
    val code: String,
    val data: OrderChangeData,
    val message: String,
    val token: Any
)
