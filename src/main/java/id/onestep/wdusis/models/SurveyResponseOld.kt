/*
 * Carries a response of older-style survey items, with message and status, between Gson JSON and
 * an Android Parcel. SurveyItemOld is a typealias of Surveyitem, so this class writes exactly the
 * same parcel layout as SurveyResponse. Its reader mirrors its writer field for field.
 */
package id.onestep.wdusis.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SurveyResponseOld(

	@field:SerializedName("data")
	val data: List<SurveyItemOld?>? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: String? = null
) : Parcelable {

	// The list and each of its items are preceded by a presence flag (1 or 0).
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A list flag of 0 means null and nothing more is written for the list; otherwise the size
		// follows, so an empty list reads back as empty rather than null.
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

	class Creator : Parcelable.Creator<SurveyResponseOld> {
		override fun createFromParcel(parcel: Parcel): SurveyResponseOld {
			var list: ArrayList<SurveyItemOld?>? = null
			if (parcel.readInt() != 0) {
				var size = parcel.readInt()
				list = ArrayList(size)
				while (size != 0) {
					// The loop runs once per item and consumes either a lone 0 flag or a 1
					// followed by the item's fields.
					list.add(if (parcel.readInt() != 0) SurveyItemOld.CREATOR.createFromParcel(parcel) else null)
					size--
				}
			}
			val message = parcel.readString()
			val status = parcel.readString()
			return SurveyResponseOld(list, message, status)
		}

		override fun newArray(size: Int): Array<SurveyResponseOld?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SurveyResponseOld> = Creator()
	}
}
