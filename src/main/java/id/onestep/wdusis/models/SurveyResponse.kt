/*
 * Holds a response whose list of survey items, message and status Gson fills from JSON, and
 * carries it through an Android Parcel. writeToParcel writes the fields, and
 * Creator.createFromParcel must read them back in exactly the same order. Each non-null item is
 * written inline by Surveyitem's own writeToParcel.
 */
package id.onestep.wdusis.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SurveyResponse(

	@field:SerializedName("data")
	val data: List<Surveyitem?>? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: String? = null
) : Parcelable {

	// The list and each of its items are preceded by a presence flag (1 or 0).
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A null list writes a single 0, but an empty list writes 1 then 0, so null and empty stay
		// distinct after reading; for example, [item, null] writes 1, 2, 1, the item's fields,
		// then 0.
		if (data != null) {
			parcel.writeInt(1)
			parcel.writeInt(data.size)
			for (item in data) {
				if (item != null) {
					parcel.writeInt(1)
					item.writeToParcel(parcel, 0)
				} else {
					parcel.writeInt(0)
				}
			}
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(message)
		parcel.writeString(status)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<SurveyResponse> {
		override fun createFromParcel(parcel: Parcel): SurveyResponse {
			var list: ArrayList<Surveyitem?>? = null
			if (parcel.readInt() != 0) {
				var size = parcel.readInt()
				list = ArrayList(size)
				while (size != 0) {
					// The item's flag is read first, and only when it is 1 do the item's own
					// fields follow in the parcel.
					list.add(if (parcel.readInt() != 0) Surveyitem.CREATOR.createFromParcel(parcel) else null)
					size--
				}
			}
			val message = parcel.readString()
			val status = parcel.readString()
			return SurveyResponse(list, message, status)
		}

		override fun newArray(size: Int): Array<SurveyResponse?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SurveyResponse> = Creator()
	}
}
