/*
 * Describes one survey as Gson reads it from JSON, and packs it into an Android Parcel. Strings
 * are written directly, while each nullable number gets a presence flag first.
 * Creator.createFromParcel reads the values back in the order they were written, and that order is
 * also the constructor's parameter order. Any added field must go into the same position in the
 * writer, the reader and the constructor. The trailing typealias lets the older response type
 * reuse this class.
 */
package id.onestep.wdusis.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Surveyitem(

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("created_at")
	val createdAt: String? = null,

	@field:SerializedName("published")
	val published: Int? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("type")
	val type: Int? = null,

	@field:SerializedName("data_masuk")
	val dataMasuk: Int? = null,

	@field:SerializedName("client_id")
	val clientId: Int? = null,

	@field:SerializedName("url")
	val url: String? = null,

	@field:SerializedName("target")
	val target: Int? = null,

	@field:SerializedName("updated_at")
	val updatedAt: String? = null,

	@field:SerializedName("user_id")
	val userId: Int? = null,

	@field:SerializedName("_progress")
	val progress: Double? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("client_name")
	val clientName: String? = null
) : Parcelable {

	// Each nullable number is preceded by a presence flag (1 or 0).
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// writeString accepts null and readString returns it, so the string fields need no
		// separate flag.
		parcel.writeString(description)
		parcel.writeString(createdAt)
		// For example, published = 3 writes 1 then 3, while published = null writes only 0, and
		// the reader then skips the value read.
		if (published != null) {
			parcel.writeInt(1)
			parcel.writeInt(published)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(title)
		if (type != null) {
			parcel.writeInt(1)
			parcel.writeInt(type)
		} else {
			parcel.writeInt(0)
		}
		if (dataMasuk != null) {
			parcel.writeInt(1)
			parcel.writeInt(dataMasuk)
		} else {
			parcel.writeInt(0)
		}
		if (clientId != null) {
			parcel.writeInt(1)
			parcel.writeInt(clientId)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(url)
		if (target != null) {
			parcel.writeInt(1)
			parcel.writeInt(target)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(updatedAt)
		if (userId != null) {
			parcel.writeInt(1)
			parcel.writeInt(userId)
		} else {
			parcel.writeInt(0)
		}
		if (progress != null) {
			parcel.writeInt(1)
			// progress is the only Double, so both here and in the reader its flag is an Int but
			// its value is a Double.
			parcel.writeDouble(progress)
		} else {
			parcel.writeInt(0)
		}
		if (id != null) {
			parcel.writeInt(1)
			parcel.writeInt(id)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(clientName)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<Surveyitem> {
		override fun createFromParcel(parcel: Parcel): Surveyitem {
			// Kotlin evaluates these arguments left to right, so the reads happen in parameter
			// order. Swapping two of them would shift every later read.
			return Surveyitem(
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readDouble() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString())
		}

		override fun newArray(size: Int): Array<Surveyitem?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		/**
		 * Android looks up this static CREATOR field when it rebuilds a Surveyitem or a
		 * SurveyItemOld from a parcel.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<Surveyitem> = Creator()
	}
}

/**
 * The alias is the same class, so old and new items share fields, JSON keys and parcel layout.
 */
typealias SurveyItemOld = Surveyitem
