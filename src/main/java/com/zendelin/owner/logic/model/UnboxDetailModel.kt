/*
 * Wraps one UnboxDetailData object with a code, message and untyped token.
 */
package com.zendelin.owner.logic.model

data class UnboxDetailModel(
    val code: String,
    val `data`: UnboxDetailData,
    val message: String,
    val token: Any
)
