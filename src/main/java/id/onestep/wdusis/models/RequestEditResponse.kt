/*
 * Gson target for the request-edit answer, holding only the server's message text.
 */
package id.onestep.wdusis.models

import com.google.gson.annotations.SerializedName

data class RequestEditResponse(

	@field:SerializedName("message")
	val message: String? = null
)
