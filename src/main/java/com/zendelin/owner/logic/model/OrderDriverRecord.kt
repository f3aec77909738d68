/*
 * Carries one driver order's details and makes them Parcelable so a record can travel inside a
 * Parcel. writeToParcel writes every field in constructor order, and CREATOR.createFromParcel
 * reads them back by position in that same order, so the two must always change together. The
 * nullable Int changeStatus is written with a presence flag, while nullable Strings rely on the
 * Parcel's own string null handling.
 */
package com.zendelin.owner.logic.model

import android.os.Parcel
import android.os.Parcelable

data class OrderDriverRecord(
    val addressDetail: String?=null,
    val addressId: String?=null,
    val categoryName: String,
    val changeStatus: Int? = null,
    val containerModel: String,
    val containerNo: String,
    val distanceStatus: Int,
    val driverId: String?=null,
    val driverName: String,
    val headPhoto: String?=null,
    val grabTime: String?=null,
    val lat: String?=null,
    val let: String?=null,
    val voucherUrl:String?=null,
    val deliverUrl:String?=null,
    val loadTime: String?=null,
    val orderDriverNo: String?=null,
    val phone: String,
    val plateNumber: String,
    val portName:String?=null,
    val returnTime: String?=null,
    val shippingContainerId: String,
    val startTime: String?=null,
    val status: Int,
    val takeTime: String?=null,
    val totalAmount: String?=null
) : Parcelable{
    /**
     * Any field added, removed or reordered here needs the same change in createFromParcel;
     * otherwise every later value shifts onto the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addressDetail)
        parcel.writeString(addressId)
        parcel.writeString(categoryName)
        // presence flag first, then the value when present
        if (changeStatus != null) {
            // Example: changeStatus = 3 writes 1 then 3, while null writes only 0, so the reader
            // consumes one or two ints.
            parcel.writeInt(1)
            parcel.writeInt(changeStatus)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(containerModel)
        parcel.writeString(containerNo)
        // distanceStatus and status are non-null Ints, so they are written directly with no flag.
        parcel.writeInt(distanceStatus)
        parcel.writeString(driverId)
        parcel.writeString(driverName)
        parcel.writeString(headPhoto)
        parcel.writeString(grabTime)
        parcel.writeString(lat)
        parcel.writeString(let)
        parcel.writeString(voucherUrl)
        parcel.writeString(deliverUrl)
        parcel.writeString(loadTime)
        parcel.writeString(orderDriverNo)
        parcel.writeString(phone)
        parcel.writeString(plateNumber)
        parcel.writeString(portName)
        parcel.writeString(returnTime)
        parcel.writeString(shippingContainerId)
        parcel.writeString(startTime)
        parcel.writeInt(status)
        parcel.writeString(takeTime)
        parcel.writeString(totalAmount)
    }

    /**
     * 0 means no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<OrderDriverRecord> {
        /**
         * Fields declared non-null are read with !!, so a null string at any of those positions
         * throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): OrderDriverRecord {
            return OrderDriverRecord(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt().let {
                    if (it != 0) {
                        parcel.readInt()
                    }else{
                        null
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Every slot starts as null until it is filled.
         */
        override fun newArray(size: Int): Array<OrderDriverRecord?> {
            return arrayOfNulls(size)
        }
    }
}
