/*
 * Bundles a product id, an integer price, a portfolio link, a message and an optional image
 * reference into a Parcelable value.
 */
package com.bribedor.app

import android.os.Parcel
import android.os.Parcelable

data class ProductResponse(
    val productId: String,
    val userPrice: Int,
    val portfolioLink: String,
    val message: String,
    val imageUri: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productId)
        dest.writeInt(userPrice)
        dest.writeString(portfolioLink)
        dest.writeString(message)
        // imageUri is the only nullable field; writeString accepts null and readString returns it,
        // so it needs no !! when read back.
        dest.writeString(imageUri)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductResponse> = object : Parcelable.Creator<ProductResponse> {
            override fun createFromParcel(parcel: Parcel): ProductResponse {
                // Fields are read in the order writeToParcel wrote them; the !! on the three
                // required strings throws if null was stored.
                return ProductResponse(
                    productId = parcel.readString()!!,
                    userPrice = parcel.readInt(),
                    portfolioLink = parcel.readString()!!,
                    message = parcel.readString()!!,
                    imageUri = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ProductResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
