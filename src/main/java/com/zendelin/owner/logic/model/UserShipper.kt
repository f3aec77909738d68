/*
 * Holds a user's avatar and phone, each defaulting to null so a caller can fill just one.
 */
package com.zendelin.owner.logic.model

class UserShipper(
    var headPhoto: String? = null,
    var phone: String? = null
)
