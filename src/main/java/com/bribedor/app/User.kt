/*
 * Holds one user's profile as sixteen string fields. It builds them from a server JSON object and
 * passes them between Android components as a Parcelable. fromJson fills every field, defaults
 * absent keys and prefixes the image name with the site's user-image path. writeToParcel and
 * CREATOR write and read the same fields in the same positional order, so adding, removing or
 * reordering a field means changing the constructor, both parcel methods and fromJson together.
 */
package com.bribedor.app

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class User(
    val id: String,
    val i: String,        // имя
    val f: String,        // фамилия
    val o: String,        // отчество
    val urlimg: String,   // URL аватара
    val city: String,
    val workerenable: String,
    val about: String,    // описание
    val timezone: String,
    val email: String,
    val tel: String,
    val sex: String,
    val dr: String,       // дата рождения
    val nick: String,     // ник
    val lastsession: String,
    val cat: String
) : Parcelable {
    companion object {
        /**
         * Missing keys fall back to empty text, except workerenable, which defaults to "0", and
         * sex, which defaults to "1". urlimg always gets SITE_URL plus "/img/users/" in front, so
         * a user without an image still gets a path ending in "/img/users/" rather than an empty
         * string.
         */
        fun fromJson(json: JSONObject): User {
            return User(
                id = json.optString("id", ""),
                i = json.optString("i", ""),
                f = json.optString("f", ""),
                o = json.optString("o", ""),
                urlimg = SITE_URL + "/img/users/" + json.optString("urlimg", ""),
                city = json.optString("city", ""),
                workerenable = json.optString("workerenable", "0"),
                about = json.optString("about", ""),
                timezone = json.optString("timezone", ""),
                email = json.optString("email", ""),
                tel = json.optString("tel", ""),
                sex = json.optString("sex", "1"),
                dr = json.optString("dr", ""),
                nick = json.optString("nick", ""),
                lastsession = json.optString("lastsession", ""),
                cat = json.optString("cat", "")
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User {
                // Arguments are read by position, so the Nth readString must match the Nth
                // writeString in writeToParcel. The !! holds for parcels written by writeToParcel,
                // because every property is a non-null String.
                return User(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            // Returns an array of nulls of the requested size, which the framework fills when
            // unparcelling arrays of users.
            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Zero declares that none of the parcelled contents are file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * This write order is the wire format that createFromParcel reads back field by field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(i)
        parcel.writeString(f)
        parcel.writeString(o)
        parcel.writeString(urlimg)
        parcel.writeString(city)
        parcel.writeString(workerenable)
        parcel.writeString(about)
        parcel.writeString(timezone)
        parcel.writeString(email)
        parcel.writeString(tel)
        parcel.writeString(sex)
        parcel.writeString(dr)
        parcel.writeString(nick)
        parcel.writeString(lastsession)
        parcel.writeString(cat)
    }
}
