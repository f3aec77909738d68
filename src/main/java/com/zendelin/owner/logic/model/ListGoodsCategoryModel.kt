/*
 * Response envelope wrapping the goods category list with a code, a message and an untyped token.
 */
package com.zendelin.owner.logic.model

data class ListGoodsCategoryModel(
    val code: String,
    val `data`: List<ListGoodsCategory>,
    val message: String,
    val token: Any
)
