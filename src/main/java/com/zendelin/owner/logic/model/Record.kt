package com.zendelin.owner.logic.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/*
    订单列表项
 */
@Parcelize
data class Record(
    val categoryId: String,
    val categoryName: String,
    val companyName: String,
    val completeTime: String?,
    val containerModel: String,
    val containerNum: Int,
    val deliveryAddress: String,
    val deliveryAddressDetail: String,
    val deliveryAddressId: String,
    val deliveryDate: String,
    val deliveryTime: String,
    val depositAmount: String,
    val expireTime: Long?,
    val orderNo: String,
    val orderTime: String,
    val otherAmount: String,
    val payStatus: Int,
    val phone: String,
    val predictAfterAmount: String,
    val predictAmount: String,
    val predictBeforeAmount: String,
    val predictShippingAmount: String,
    val receiveAddress: String,
    val receiveAddressDetail: String,
    val receiveAddressId: String,
    val remarks: String,
    val status: Int,
    val tailAmount: String
) : Parcelable
