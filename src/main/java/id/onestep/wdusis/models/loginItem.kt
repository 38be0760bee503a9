/*
 * Gson fills token from the JSON key token, or leaves it null.
 */
package id.onestep.wdusis.models

import com.google.gson.annotations.SerializedName

data class loginItem(

	@field:SerializedName("token")
	val token: String? = null
)
