/*
 * Holds the values of an invoice request for the orders named in orderIdList, together with
 * contact, company, route, service and amount fields.
 */
package com.zendelin.owner.logic.model

/**
 * Every property is a nullable var that defaults to null, so a caller can build an empty instance
 * and then set only the fields a given request needs.
 */
class OrderInvoiceParam(
    var  address: String? = null,
    var  bankNumber: String? = null,
    var  categoryName: String? = null,
    var  companyAddress: String? = null,
    var  companyBank: String? = null,
    var  companyName: String? = null,
    var  companyPhone: String? = null,
    var  email: String? = null,
    var  endCity: String? = null,
    var  invoiceMoney: String? = null,
    var  invoiceType: Int? = null,
    var  orderIdList: List<String>? = null,
    var  phone: String? = null,
    var  remarks: String? = null,
    var  serviceName: String? = null,
    var  shipNameVoyage: String? = null,
    var  startCity: String? = null,
    var  status: Int? = null,
    var  taxNum: String? = null,
    var  type: Int? = null,
    var  userName: String? = null
)
