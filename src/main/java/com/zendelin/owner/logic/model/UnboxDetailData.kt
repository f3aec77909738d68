/*
 * Immutable record pairing a shippingContainerId with amount and fee values, all held as strings.
 */
package com.zendelin.owner.logic.model

data class UnboxDetailData(
    val amount: String,
    val predictAmount: String,
    val shippingContainerId: String,
    val unboxAmount: String,
    val unboxFee: String,
    val withdrawFee: String
)
