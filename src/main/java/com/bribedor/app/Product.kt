/*
 * Holds one job listing and lets it move between Android screens as a Parcelable. fromJson builds
 * an instance from a JSONObject and turns its date strings into epoch milliseconds. writeToParcel
 * and Creator.createFromParcel must handle the same fields in the same order, because a Parcel
 * stores values without names.
 */
package com.bribedor.app

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

data class Product(
    val id: Int,
    val imageUrl: String,
    val title: String,
    val description: String,
    val date: Long,
    val price: Int,
    var isFavorite: Boolean,
    val startDate: Long,
    val endDate: Long,
    val city: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(imageUrl)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeLong(date)
        dest.writeInt(price)
        // The Boolean is stored as an int, 1 for true and 0 for false; on reading, any nonzero
        // value counts as true.
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeLong(startDate)
        dest.writeLong(endDate)
        dest.writeString(city)
    }

    class Creator : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            // Reads the fields in exactly the order writeToParcel wrote them; each !! throws if a
            // string slot holds null.
            return Product(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = Creator()

        // Missing or malformed fields fall back to fixed default values
        fun fromJson(json: JSONObject): Product {
            // The two patterns differ: "date" is year-month-day, while "date1" and "date2" are
            // day.month.year, and all are parsed at local midnight in the default time zone.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val periodFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            // Each field is read and converted on its own, so one bad field replaces only that
            // value. For example, a price of "abc" fails toInt and becomes 44 while the other
            // fields still parse. isFavorite is true only for the exact string "1".
            return Product(
                id = try { json.getString("id").toInt() } catch (e: Exception) { 55 },
                imageUrl = try { json.getString("urlimg") } catch (e: Exception) { "" },
                title = try { json.getString("title") } catch (e: Exception) { "" },
                description = try { json.getString("text") } catch (e: Exception) { "" },
                date = try { dateFormat.parse(json.getString("date"))!!.time } catch (e: Exception) { 11 },
                price = try { json.getString("price").toInt() } catch (e: Exception) { 44 },
                isFavorite = try { json.getString("favorite") == "1" } catch (e: Exception) { false },
                startDate = try { periodFormat.parse(json.getString("date1"))!!.time } catch (e: Exception) { 22 },
                endDate = try { periodFormat.parse(json.getString("date2"))!!.time } catch (e: Exception) { 33 },
                city = try { json.getString("city") } catch (e: Exception) { "" }
            )
        }
    }
}
