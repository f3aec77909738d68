/*
 * Immutable entry with code, id, name and type; BankListModel lists these.
 */
package com.zendelin.owner.logic.model

data class Data(
    val code: String,
    val id: Int,
    val name: String,
    val type: Int
)
