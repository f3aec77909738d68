/*
 * Paging values plus an order number, each defaulting to null so a caller sets only what it needs.
 */
package com.zendelin.owner.logic.model

class OrderChangeQuery(
    //当前页
    var current: Int? = null,
    var orderNo: String? = null,
    //页面大小
    var size: Int? = null
)
