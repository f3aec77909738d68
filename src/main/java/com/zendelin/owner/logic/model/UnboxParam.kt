/*
 * Mutable holder for one nullable shippingContainerId, which stays null until assigned.
 */
package com.zendelin.owner.logic.model

class UnboxParam(var shippingContainerId: String? = null)
