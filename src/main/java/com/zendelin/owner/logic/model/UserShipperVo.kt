/*
 * Parcelable user profile that combines openid, unionid, nickname and location fields with the
 * phone, a verification code and a nested device description. Every property is a nullable var, so
 * the object can be filled step by step before it is passed along in an Intent or Bundle.
 */
package com.zendelin.owner.logic.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class UserShipperVo(
    var openid: String? = null,
    var userName: String? = null,
    var headPhoto: String? = null,
    var sex: Int? = null,
    var unionid: String? = null,
    var province: String? = null,
    var city: String? = null,
    var nickName: String? = null,
    var phone: String? = null,
    var verificationCode: String? = null,
    var userShipperDevice: UserShipperDevice? = null
) : Parcelable {

    /**
     * The nested device details must be Parcelable as well, so that the outer parcel can write
     * them.
     */
    @Parcelize
    class UserShipperDevice(
        var deviceId: String? = null,
        var deviceMod: String? = null,
        var type: String? = null,
        var version: String? = null
    ) : Parcelable
}
