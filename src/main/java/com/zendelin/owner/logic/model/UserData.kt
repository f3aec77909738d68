/*
 * Immutable user record with non-null fields; orderCount and sex are integers, the rest strings.
 */
package com.zendelin.owner.logic.model

data class UserData(
    val headPhoto: String,
    val id: String,
    val orderCount: Int,
    val phone: String,
    val realName: String,
    val createTime: String,
    val sex: Int
)
