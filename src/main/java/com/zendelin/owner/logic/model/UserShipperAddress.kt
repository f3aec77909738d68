/*
 * Shipper address record with mutable, defaulted fields, so it can be built empty and filled in
 * later.
 */
package com.zendelin.owner.logic.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserShipperAddress(
    var address: String = "",
    var area: String = "",
    var city: String = "",
    var createBy: String = "",
    var createTime: String = "",
    var delFlag: Boolean = false,
    var id: String = "",
    var phone: String = "",
    var province: String = "",
    var realName: String = "",
    var updateBy: String = "",
    var updateTime: String = "",
    var userId: String = ""
): Parcelable
