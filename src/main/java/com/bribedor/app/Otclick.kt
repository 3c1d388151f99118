/*
 * Holds one response to an order and lets it travel in Intents and Bundles as a Parcelable,
 * written and read field by field.
 */
package com.bribedor.app

import android.os.Parcel
import android.os.Parcelable

/** A worker's response to an order. */
data class Otclick(
    val id: Int,
    val title: String,
    val text: String,
    val portfolio: String,
    val urlimg: String,
    val price: Int,
    val userId: Int,
    val fio: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel exactly: an Int, four Strings, two Ints, then a
     * String. Changing one side alone shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(text)
        dest.writeString(portfolio)
        dest.writeString(urlimg)
        dest.writeInt(price)
        dest.writeInt(userId)
        dest.writeString(fio)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Otclick> = object : Parcelable.Creator<Otclick> {
            override fun createFromParcel(parcel: Parcel): Otclick = Otclick(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Otclick?> = arrayOfNulls(size)
        }
    }
}
