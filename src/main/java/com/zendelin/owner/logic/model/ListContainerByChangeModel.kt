/*
 * Response envelope carrying a code, a message, an untyped token and the list of container rows.
 */
package com.zendelin.owner.logic.model

data class ListContainerByChangeModel(
    val code: String,
    val `data`: List<ListContainerByChangeData>,
    val message: String,
    val token: Any
)
