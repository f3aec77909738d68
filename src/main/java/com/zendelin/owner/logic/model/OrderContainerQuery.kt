/*
 * Carries the page number, page size and order-number filter for a container query; all three can
 * be changed after construction.
 */
package com.zendelin.owner.logic.model

class OrderContainerQuery(
    //当前页
    var current: Int? = 0,
    var orderShippingNo: String? = null,
    //页面大小
    var size: Int? = 0
)
