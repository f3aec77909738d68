/*
 * Paging and status filter for an order list request, with every field defaulting to null.
 */
package com.zendelin.owner.logic.model

class OrderQuery(
    //当前页
    var current: Int? = null,
    //页面大小
    var size: Int? = null,
    //订单状态（查询全部不传值）
    var status: Int? = null
)
