package com.zendelin.owner.logic.model

/**
 * 用户信息data
 * @property area String
 * @property bankName Any
 * @property bankNumber Any
 * @property city String
 * @property createBy String
 * @property createTime String
 * @property delFlag Int
 * @property email String
 * @property headPhoto String
 * @property id String
 * @property isBindWx Int
 * @property isBindZfb Int
 * @property nickName String?
 * @property openid Any
 * @property phone String
 * @property province String
 * @property status Int
 * @property unionid Any
 * @property updateBy String
 * @property updateTime String
 * @property userName String
 * @property userShipperAuth UserShipperAuth
 * @property zfbId Any
 * @constructor
 */
data class InfoData(
    val area: String,
    val bankName: Any,
    val bankNumber: Any,
    val city: String,
    val createBy: String,
    val createTime: String,
    val delFlag: Int,
    val email: String,
    val headPhoto: String,
    val id: String,
    val isBindWx: Int,
    val isBindZfb: Int,
    val nickName: String?,
    val openid: Any,
    val phone: String,
    val province: String,
    val status: Int,
    val unionid: Any,
    val updateBy: String,
    val updateTime: String,
    val userName: String,
    val userShipperAuth: UserShipperAuth,
    val zfbId: Any,
)
