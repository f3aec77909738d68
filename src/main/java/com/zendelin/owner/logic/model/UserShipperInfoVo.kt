/*
 * Response envelope carrying InfoData with a status code, a message and an untyped token.
 */
package com.zendelin.owner.logic.model

data class UserShipperInfoVo(
    val code: String,
    val `data`: InfoData,
    val message: String,
    val token: Any
)
