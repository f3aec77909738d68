/*
 * Holds one container-and-driver row for a shipping order; many fields are typed Any, so they
 * accept a value of any type.
 */
package com.zendelin.owner.logic.model

/**
 * Being a data class, two records with equal fields compare equal, and copy() can change single
 * fields.
 */
data class OrderContainerDriverRecord(

    val addressDetail: Any,
    val addressId: Any,
    val categoryName: String,
    val changeStatus: Int,
    val containerModel: String,
    val containerNo: String,
    val deliverUrl: Any,
    val distanceStatus: Int,
    val driverId: Any,
    val driverName: String,
    val headPhoto: Any,
    val lat: Any,
    val let: Any,
    val orderDriverNo: Any,
    val orderShippingNo: String,
    val phone: String,
    val plateNumber: String,
    val portName: Any,
    val shippingContainerId: String,
    val status: Int,
    val voucherUrl: Any

)
