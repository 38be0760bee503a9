/*
 * Gson target for the profile answer; each field reads the JSON key in its annotation and stays
 * null when that key is absent.
 */
package id.onestep.wdusis.models

import com.google.gson.annotations.SerializedName

data class ProfileResponse(

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("email")
	val email: String? = null,

	@field:SerializedName("avatar")
	val avatar: String? = null,

	@field:SerializedName("remember_token")
	val rememberToken: String? = null
)
