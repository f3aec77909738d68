/*
 * Holds one invoice row from a paged listing, plus a selection flag, and lets Android pass it
 * between components as a Parcel. writeToParcel writes every constructor value in declaration
 * order, and Creator.createFromParcel reads them back in that same order. Adding, removing or
 * reordering a field therefore means changing both methods together. CREATOR is the static entry
 * point the framework uses to rebuild instances.
 */
package com.zendelin.owner.logic.model

import android.os.Parcel
import android.os.Parcelable

/**
 * isSelect is the only var and defaults to false; being in the primary constructor, it still takes
 * part in equals, hashCode and copy.
 */
data class ListInvoiceByPageRecord(
    val categoryId: String,
    val categoryName: String,
    val companyId: String,
    val companyName: String,
    val containerModel: String,
    val containerNum: Int,
    val deliveryAddressDetail: String,
    val deliveryDate: String,
    val deliveryTime: String,
    val endCity: String,
    val invoiceStatus: Int,
    val orderAddressId: String,
    val orderId: String,
    val orderNo: String,
    val payStatus: Int,
    val receiveAddressDetail: String,
    val shipNameVoyage: String,
    val startCity: String,
    val status: Int,
    val totalPayAmount: String,
    val unboxNum: Int,
    var isSelect: Boolean = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(categoryId)
            writeString(categoryName)
            writeString(companyId)
            writeString(companyName)
            writeString(containerModel)
            writeInt(containerNum)
            writeString(deliveryAddressDetail)
            writeString(deliveryDate)
            writeString(deliveryTime)
            writeString(endCity)
            writeInt(invoiceStatus)
            writeString(orderAddressId)
            writeString(orderId)
            writeString(orderNo)
            writeInt(payStatus)
            writeString(receiveAddressDetail)
            writeString(shipNameVoyage)
            writeString(startCity)
            writeInt(status)
            writeString(totalPayAmount)
            writeInt(unboxNum)
            // Parcel has no boolean slot here, so true is written as 1 and false as 0.
            writeInt(if (isSelect) 1 else 0)
        }
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ListInvoiceByPageRecord> {
        override fun createFromParcel(parcel: Parcel): ListInvoiceByPageRecord {
            // Every readString is forced with !!, so a null string in the parcel throws instead of
            // being stored. Positions must match writeToParcel exactly; for example, containerNum
            // is the sixth value and is read as the sixth.
            return ListInvoiceByPageRecord(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ListInvoiceByPageRecord?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListInvoiceByPageRecord> = Creator()
    }
}
