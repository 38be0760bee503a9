package id.onestep.wdusis.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RespondentDataItem(

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("entity_name")
	val entityName: String? = null,

	// 0 = not requested yet, 1 = waiting for approval, 2 = editing allowed
	@field:SerializedName("request_edit")
	val requestEdit: Int? = null
) : Parcelable {

	// Each nullable number is preceded by a presence flag (1 or 0).
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (id != null) {
			parcel.writeInt(1)
			parcel.writeInt(id)
		} else parcel.writeInt(0)
		parcel.writeString(name)
		parcel.writeString(entityName)
		if (requestEdit != null) {
			parcel.writeInt(1)
			parcel.writeInt(requestEdit)
		} else parcel.writeInt(0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<RespondentDataItem> {
		override fun createFromParcel(parcel: Parcel): RespondentDataItem {
			return RespondentDataItem(
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null)
		}

		override fun newArray(size: Int): Array<RespondentDataItem?> {
			return arrayOfNulls(size)
		}
	}
}
