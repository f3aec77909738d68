package com.zendelin.owner.logic.model

/*
    更改物流订单状态参数
 */
class ShippingChangeQuery(
    var orderShippingNo:String ?=null,       //运输单号
    var shippingContainerIds: MutableList<String> ?=null,  //箱子id=
    var status: Int ?=0                 // 4承运商已提箱，5到达仓库并放行，特殊情况  6堆场存箱，非特殊情况 9已完成 （查询全部不传值）
)
