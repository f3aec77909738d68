/*
 * Groups a name and phone with province, city, county and village strings.
 */
package com.zendelin.owner.logic.model

data class AddressInfoData(
    val city: String,
    val county: String,
    val name: String,
    val phone: String,
    val province: String,
    val village: String
)
