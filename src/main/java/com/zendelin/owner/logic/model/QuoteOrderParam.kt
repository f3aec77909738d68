/*
 * Holds a container order number and quote amount, both as strings.
 */
package com.zendelin.owner.logic.model

class QuoteOrderParam(
    var orderNo:String?=null,    //集装箱订单号
    var payAmount:String?=null //报价金额
)
