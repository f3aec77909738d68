/*
 * Bundles a response code, message, untyped token and a list of ShippingContainerData entries.
 */
package com.zendelin.owner.logic.model

data class ShippingContainerModel(
    val code: String,
    val `data`: List<ShippingContainerData>,
    val message: String,
    val token: Any
)
