/*
 * Holds one nullable, mutable shippingContainerId, with the same shape as UnboxParam.
 */
package com.zendelin.owner.logic.model

class UnboxQuery(var shippingContainerId: String? = null)
