/*
 * Holds paging, distance status and order number fields, each defaulting to null.
 */
package com.zendelin.owner.logic.model

class ContainerDriverQuery(
    var current: Int? = null,
    var distanceStatus: Int? = null,
    var orderNo: String? = null,
    var size: Int? = null
)
