/*
 * Holds one page of UserShipperAddress records with its paging counts and sizes.
 */
package com.zendelin.owner.logic.model

data class AddressData(
    val current: Int,
    val orders: List<Any>,
    val pages: Int,
    val records: List<UserShipperAddress>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
