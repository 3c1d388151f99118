/*
 * Holds one listing with its dates, price, city and two integer status fields, and builds it from
 * a server JSON record or an Android Parcel. fromJson wraps every field read in its own try, so
 * missing or malformed values become defaults instead of exceptions. writeToParcel and
 * createFromParcel must keep identical field order and types, since a Parcel is read back by
 * position only.
 */
package com.bribedor.app

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

/**
 * Only isFavorite is mutable, so it can be toggled in place; the three Long fields hold epoch
 * milliseconds as produced by fromJson.
 */
data class ProductMy(
    val id: Int,
    val imageUrl: String,
    val title: String,
    val description: String,
    val date: Long,
    val price: Int,
    var isFavorite: Boolean,
    val startDate: Long,
    val endDate: Long,
    val city: String,
    val istake: Int,
    val state: Int,
    val executorName: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(imageUrl)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeLong(date)
        parcel.writeInt(price)
        // The flag travels as 1 or 0, and createFromParcel reads any nonzero int back as true.
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeLong(startDate)
        parcel.writeLong(endDate)
        parcel.writeString(city)
        parcel.writeInt(istake)
        parcel.writeInt(state)
        parcel.writeString(executorName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductMy> = object : Parcelable.Creator<ProductMy> {
            override fun createFromParcel(parcel: Parcel): ProductMy {
                // Reads fields in the same order writeToParcel wrote them; each !! throws if a
                // stored string was null.
                return ProductMy(
                    parcel.readInt(), // id
                    parcel.readString()!!, // imageUrl
                    parcel.readString()!!, // title
                    parcel.readString()!!, // description
                    parcel.readLong(), // date
                    parcel.readInt(), // price
                    parcel.readInt() != 0, // isFavorite
                    parcel.readLong(), // startDate
                    parcel.readLong(), // endDate
                    parcel.readString()!!, // city
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ProductMy?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Преобразует JSONObject в объект ProductMy.
         */
        fun fromJson(json: JSONObject): ProductMy {
            // Даты (мс)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val periodFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

            // A blank value gives 2L and any lookup or parse failure gives 3L; parsing uses the
            // device's default locale and time zone.
            val date = try {
                val str = json.getString("date")
                if (str.isNotEmpty()) dateFormat.parse(str)?.time ?: 1L else 2L
            } catch (e: Exception) {
                3L
            }

            // startDate expects day-first dd.MM.yyyy text, unlike date.
            val startDate = try {
                val str = json.getString("startDate")
                periodFormat.parse(str)?.time ?: 4L
            } catch (e: Exception) {
                5L
            }

            val endDate = try {
                val dateEndStr = json.getString("endDate")
                // After the three-character "до " prefix, substring keeps characters 3 to 12, the
                // ten that a yyyy-MM-dd date needs; a string shorter than 13 characters throws, so
                // endDate becomes 0L.
                if (dateEndStr.startsWith("до ")) {
                    val truncatedStr = dateEndStr.substring(3, 13)
                    dateFormat.parse(truncatedStr)?.time ?: 6L
                } else {
                    periodFormat.parse(dateEndStr)?.time ?: 7L
                }
            } catch (e: Exception) {
                0L
            }

            // Остальные поля
            val imageUrl = try { json.getString("imageUrl") } catch (e: Exception) { "" }
            // getString renders a JSON number as text, so 250 parses, while 250.5 becomes "250.5",
            // toInt throws and price is 0.
            val price = try { json.getString("price").toInt() } catch (e: Exception) { 0 }
            // Only the exact text "1" counts; a JSON true reads as "true" and gives false.
            val isFavorite = try { json.getString("isFavorite") == "1" } catch (e: Exception) { false }
            val city = try { json.getString("city") } catch (e: Exception) { "" }
            val title = try { json.getString("title") } catch (e: Exception) { "" }
            val description = try { json.getString("text") } catch (e: Exception) { "" }
            // A missing or non-integer id, istake or state becomes 0, which cannot be told apart
            // from a real 0.
            val id = try { json.getString("id").toInt() } catch (e: Exception) { 0 }
            val istake = try { json.getString("istake").toInt() } catch (e: Exception) { 0 }
            val state = try { json.getString("state").toInt() } catch (e: Exception) { 0 }
            val executorName = try { json.getString("executorName") } catch (e: Exception) { "" }

            return ProductMy(
                id = id,
                imageUrl = imageUrl,
                title = title,
                description = description,
                date = date,
                price = price,
                isFavorite = isFavorite,
                startDate = startDate,
                endDate = endDate,
                city = city,
                istake = istake,
                state = state,
                executorName = executorName
            )
        }

    }
}
