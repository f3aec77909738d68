/*
 * Pairs a list of AddressInfoData with code, message and token values.
 */
package com.zendelin.owner.logic.model

data class QueryAddressModel(
    val code: String,
    val data: List<AddressInfoData>,
    val message: String,
    val token: Any
)
