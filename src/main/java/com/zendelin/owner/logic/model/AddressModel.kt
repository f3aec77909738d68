/*
 * Wraps an AddressData page with a code, message and untyped token.
 */
package com.zendelin.owner.logic.model

data class AddressModel(
    val code: String,
    val `data`: AddressData,
    val message: String,
    val token: Any
)
