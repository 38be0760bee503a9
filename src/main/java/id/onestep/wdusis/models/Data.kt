/*
 * Holds a survey count and a target parsed from JSON by Gson. It writes each value to a Parcel as
 * a presence flag followed by the value, and reads them back in the same order.
 */
package id.onestep.wdusis.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Data(

	@field:SerializedName("survey_count")
	val surveyCount: Int? = null,

	@field:SerializedName("target")
	val target: Int? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// For example, surveyCount 5 and target null write 1, 5, 0. createFromParcel then reads
		// flag 1, value 5, and flag 0.
		if (surveyCount != null) {
			parcel.writeInt(1)
			parcel.writeInt(surveyCount)}
		else parcel.writeInt(0)
		if (target != null) {
			parcel.writeInt(1)
			parcel.writeInt(target)}
		else parcel.writeInt(0)}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Data> {
		override fun createFromParcel(parcel: Parcel): Data {
			// each value is preceded by a flag telling whether it is present
			return Data(
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null)
		}

		override fun newArray(size: Int): Array<Data?> {
			return arrayOfNulls(size)
		}
	}
}
