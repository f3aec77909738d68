/*
 * Parcelable container row whose selection flag, unlike its other fields, is mutable so a list can
 * toggle it in place.
 */
package com.zendelin.owner.logic.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ListContainerByChangeData(
    val containerNo: String,
    val id: String,
    var isSelected: Boolean
) : Parcelable
