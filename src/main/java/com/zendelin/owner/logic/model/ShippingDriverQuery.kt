/*
 * Mutable query fields: current, size and status default to zero; orderShippingNo and
 * shippingContainerIds default to null.
 */
package com.zendelin.owner.logic.model

class ShippingDriverQuery (
    var current: Int? = 0,
    var orderShippingNo: String? = null,
    var shippingContainerIds: List<String>? = null,
    var size: Int? = 0,
    var status: Int? = 0
)
