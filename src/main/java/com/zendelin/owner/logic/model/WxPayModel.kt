/*
 * Pairs a WxPayData payload with code and message strings and an untyped token.
 */
package com.zendelin.owner.logic.model

/**
 * token is typed Any, so readers must check its type before use.
 */
data class WxPayModel(
    val code: String,
    val data: WxPayData,
    val message: String,
    val token: Any
)
