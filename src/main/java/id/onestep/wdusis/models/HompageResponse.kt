/*
 * Wraps a Data result with message and status strings from JSON. When parcelled, the nested Data
 * is written inline after its own presence flag.
 */
package id.onestep.wdusis.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HompageResponse(

	@field:SerializedName("data")
	val data: Data? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: String? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The write order is flag, then Data's fields, then message, then status. It must match
		// createFromParcel, which passes the same parcel to Data.CREATOR to read its part.
		if (data != null) {
			parcel.writeInt(1)
			data.writeToParcel(parcel, 0)
		} else parcel.writeInt(0)
		parcel.writeString(message)
		parcel.writeString(status)}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<HompageResponse> {
		override fun createFromParcel(parcel: Parcel): HompageResponse {
			return HompageResponse(
				if (parcel.readInt() != 0) Data.CREATOR.createFromParcel(parcel) else null,
				parcel.readString(),
				parcel.readString())
		}

		override fun newArray(size: Int): Array<HompageResponse?> {
			return arrayOfNulls(size)
		}
	}
}
