/*
 * Gson target for a survey's respondent list; both the list and each of its items may be null.
 */
package id.onestep.wdusis.models

import com.google.gson.annotations.SerializedName

data class RespondentResponse(

	@field:SerializedName("data")
	val data: List<RespondentDataItem?>? = null
)
