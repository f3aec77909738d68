/*
 * Parcelable goods category that pairs a display name with its id.
 */
package com.zendelin.owner.logic.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ListGoodsCategory(
    val categoryName: String,
    val id: String
) : Parcelable
