/*
 * Carries one mutable order number, which is nullable and starts as null.
 */
package com.zendelin.owner.logic.model

class CancelOrderParam(
    var orderNo: String? = null
)
