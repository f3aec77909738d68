/*
 * Holds eleven non-null String values as one immutable data class with value-based equals,
 * hashCode and copy.
 */
package com.zendelin.owner.logic.model

data class WxPayData(
    val appid: String,
    val code: String,
    val msg: String,
    val noncestr: String,
    val partnerid: String,
    val paySign: String,
    val prepayid: String,
    val result_code: String,
    val signType: String,
    val timestamp: String,
    val wxpackage: String
)
