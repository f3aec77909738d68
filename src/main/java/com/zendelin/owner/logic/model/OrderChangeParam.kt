/*
 * Mutable parameter holder; every field is nullable and stays null until assigned, including the
 * container-id list.
 */
package com.zendelin.owner.logic.model

class OrderChangeParam(
    var addressId:String? = null,
    var handlingFee:String? = null,
    var orderShippingNo:String? = null,
    var shippingContainerIds:MutableList<String>? = null
)
