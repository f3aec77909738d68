/*
 * Holds fourteen nullable string fields for placing an order and makes them a Parcelable so
 * Android can pass them between components. writeToParcel and createFromParcel must keep the same
 * field order.
 */
package com.zendelin.owner.logic.model

import android.os.Parcel
import android.os.Parcelable

class PlaceOrderParam(
    var categoryId:String?=null,
    var checkMsg:String?=null,
    var containerModel:String?=null,
    var containerNum:String?=null,
    var deliveryAddressId:String?=null,
    var deliveryDate:String?=null,
    var deliveryTime:String?=null,
    var phone:String?=null,
    var predictAfterAmount:String?=null,
    var predictAmount:String?=null,
    var predictBeforeAmount:String?=null,
    var predictShippingAmount:String?=null,
    var receiveAddressId:String?=null,
    var remarks:String?=null
) :Parcelable {

    /**
     * Writes each field in constructor order. writeString accepts null, so unset fields come back
     * as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        parcel.writeString(checkMsg)
        parcel.writeString(containerModel)
        parcel.writeString(containerNum)
        parcel.writeString(deliveryAddressId)
        parcel.writeString(deliveryDate)
        parcel.writeString(deliveryTime)
        parcel.writeString(phone)
        parcel.writeString(predictAfterAmount)
        parcel.writeString(predictAmount)
        parcel.writeString(predictBeforeAmount)
        parcel.writeString(predictShippingAmount)
        parcel.writeString(receiveAddressId)
        parcel.writeString(remarks)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlaceOrderParam> {
        override fun createFromParcel(parcel: Parcel): PlaceOrderParam {
            // Reads the strings back by position, so the Nth read fills the Nth constructor
            // parameter. Adding or reordering a field means changing this call and writeToParcel
            // together, or values shift; for example, checkMsg would land in categoryId.
            return PlaceOrderParam( parcel.readString(), parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),
                parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString())
        }

        override fun newArray(size: Int): Array<PlaceOrderParam?> {
            return arrayOfNulls(size)
        }
    }
}
