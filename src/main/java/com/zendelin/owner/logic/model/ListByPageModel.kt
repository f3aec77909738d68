/*
 * Groups a status code, a ListByPageData payload, a message and an untyped token.
 */
package com.zendelin.owner.logic.model

data class ListByPageModel(
    val code: String,
    val data: ListByPageData,
    val message: String,
    val token: Any
)
