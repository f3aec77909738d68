/*
 * Wraps a Data list with code, message and an untyped token.
 */
package com.zendelin.owner.logic.model

data class BankListModel(
    val code: String,
    val `data`: List<Data>,
    val message: String,
    val token: Any
)
