/*
 * Carries the success value and message of a logout reply. When parcelled, the nullable Boolean is
 * encoded as a presence flag followed by 1 or 0.
 */
package id.onestep.wdusis.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LogoutResponse(

	@field:SerializedName("success")
	val success: Boolean? = null,

	@field:SerializedName("message")
	val message: String? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (success != null) {
			parcel.writeInt(1)
			// So false writes 1, 0 and null writes a single 0. This lets createFromParcel tell
			// true, false and null apart.
			parcel.writeInt(if (success) 1 else 0)
		} else parcel.writeInt(0)
		parcel.writeString(message)}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<LogoutResponse> {
		override fun createFromParcel(parcel: Parcel): LogoutResponse {
			// the success value is preceded by a flag telling whether it is present
			return LogoutResponse(
				if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
				parcel.readString())
		}

		override fun newArray(size: Int): Array<LogoutResponse?> {
			return arrayOfNulls(size)
		}
	}
}
