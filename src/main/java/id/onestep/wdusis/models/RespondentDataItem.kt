package id.onestep.wdusis.models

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
)
