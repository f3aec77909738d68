package com.zendelin.owner.logic.model

/**
 * 分页查询我的托运订单data
 * @property current Int
 * @property orders List<Any>
 * @property pages Int
 * @property records List<ListByPageRecord>
 * @property searchCount Boolean
 * @property size Int
 * @property total Int
 * @constructor
 */
data class ListByPageData(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: List<ListByPageRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
