/*
 * Maps the JSON keys data, message, status and error. Any key that is absent stays null.
 */
package id.onestep.wdusis.models

import com.google.gson.annotations.SerializedName

data class LoginResponse(
	@field:SerializedName("data")
	val data: loginItem? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: String? = null,

	@field:SerializedName("error")
	val error: String? = null
)
