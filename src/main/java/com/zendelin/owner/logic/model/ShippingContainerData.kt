/*
 * Parcelable shipping record holding the company, addresses, port, container counts and the
 * amounts of an order, with amounts kept as strings. orderShippingNo, orderNo and
 * shippingContainerIds are the only nullable fields, so only these three may be absent from the
 * data.
 */
package com.zendelin.owner.logic.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShippingContainerData(
    val companyName: String,
    val completeNum: Int,
    val containerModel: String,
    val containerNum: Int,
    val deliveryAddressDetail: String,
    val depositAmount: String,
    val orderShippingNo: String?,
    val otherAmount: String,
    val predictAfterAmount: String,
    val predictAmount: String,
    val predictBeforeAmount: String,
    val predictShippingAmount: String,
    val receiveAddressDetail: String,
    val startPortName: String,
    val status: Int,
    val tailAmount: String,
    val orderNo: String?,
    val shippingContainerIds: List<String>?
) : Parcelable
