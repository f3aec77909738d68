/*
 * Mutable value holder whose fields all default to an empty string, false or zero, so it can be
 * built with no arguments; data-class equality compares every field.
 */
package com.zendelin.owner.logic.model

data class LoginUserVo(
    var createBy: String = "",
    var createTime: String = "",
    var delFlag: Boolean = false,
    var deviceId: String = "",
    var deviceMod: String = "",
    var id: Int = 0,
    var newPhone: String = "",
    var oldPhone: String = "",
    var type: String = "",
    var updateBy: String = "",
    var updateTime: String = "",
    var userId: String = "",
    var verificationCode: String = "",
    var version: String = ""
)
