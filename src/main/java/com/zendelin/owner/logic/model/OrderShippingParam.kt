package com.zendelin.owner.logic.model

/*
    运输单查询接口参数
 */
class OrderShippingParam(
    var orderShippingNo:String ?=null,       //运输单号
    var shippingContainerIds: MutableList<String> ?=null,  //箱子id=
    var status: Int ?=null                 // 1待接单 2已接单 3装箱完成 4承运商已提箱 5提箱拍照 9已完成（查询全部不传值）
)
