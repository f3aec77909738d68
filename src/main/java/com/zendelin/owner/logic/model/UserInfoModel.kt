/*
 * Wraps one UserData with a code and message; its token is a nullable String rather than Any.
 */
package com.zendelin.owner.logic.model

data class UserInfoModel(
    val code: String,
    val `data`: UserData,
    val message: String,
    val token: String?
)
