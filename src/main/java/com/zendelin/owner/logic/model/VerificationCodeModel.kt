/*
 * Verification code response whose data and token may be null, unlike its code and message.
 */
package com.zendelin.owner.logic.model

data class VerificationCodeModel(
    val code: String,
    val data: String?,
    val message: String,
    val token: String?
)
