/*
 * Signs a user in against the remote API and stores the credentials it gets back. A button click
 * reads the email and password fields and sends an asynchronous login call. On a "success" status
 * the returned token gets a "Bearer " prefix and is saved under ACCESS_TOKEN. A follow-up profile
 * request then uses that token and saves its remember token under REMEMBER_TOKEN, while the
 * activity moves on to MainActivity. Results arrive through Retrofit callbacks, and the token
 * field is set before getProfile reads it.
 */
package id.onestep.wdusis.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import id.onestep.wdusis.R
import id.onestep.wdusis.SharedPreference
import id.onestep.wdusis.models.LoginResponse
import id.onestep.wdusis.models.ProfileResponse
import id.onestep.wdusis.networks.UtilsApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    lateinit var email: String
    lateinit var password: String
    /**
     * Holds the full "Bearer <token>" header value; it stays empty until a successful login, and
     * getProfile depends on it being set first.
     */
    var token = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        findViewById<MaterialButton>(R.id.btnLogin).setOnClickListener { dologin() }
    }

    private fun dologin() {
        email = findViewById<TextInputEditText>(R.id.etEmail).text.toString()
        password = findViewById<TextInputEditText>(R.id.etPassword).text.toString()

        // If apiService is null, the safe calls skip the request entirely and no message is shown.
        UtilsApi.apiService?.login(email, password)?.enqueue(object : Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                Toast.makeText(this@LoginActivity, t.message.toString(), Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {

                // A missing body, as with an HTTP error response, or a blank status falls to the
                // else branch, which shows a fixed message.
                if (!response.body()?.status.isNullOrEmpty()) {
                    if ((response.body()?.status == "success")) {
                        // Example: a token "abc" becomes "Bearer abc"; a null token becomes
                        // "Bearer null" through toString.
                        token = "Bearer ${response.body()?.data?.token.toString()}"
                        saveToken(token)
                        getProfile()
                        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                        // finishAffinity clears this task's activities, so pressing back from
                        // MainActivity does not return to the login screen.
                        finishAffinity()
                    } else {
                        // Any non-empty status other than "success" opens a new LoginActivity
                        // instance and shows the server's message.
                        startActivity(Intent(this@LoginActivity, LoginActivity::class.java))
                        Toast.makeText(this@LoginActivity, response.body()?.message.toString(), Toast.LENGTH_SHORT).show()
                    }

                } else {
                    Toast.makeText(this@LoginActivity, "email/password salah", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun getProfile() {
        UtilsApi.apiService?.getProfile(token)?.enqueue(object : Callback<ProfileResponse>{
            override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                Toast.makeText(this@LoginActivity, t.message.toString(), Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {
                // Saves whatever rememberToken the body carries, including null when the body is
                // absent.
                saveRememberToken(response.body()?.rememberToken)
            }

        })
    }

    private fun saveToken(token: String) {
        val sharedPref = SharedPreference(this)
        sharedPref.save("ACCESS_TOKEN", token)
    }

    private fun saveRememberToken(token: String?) {
        val sharedPref = SharedPreference(this)
        sharedPref.save("REMEMBER_TOKEN", token)
    }

    /**
     * Writes the profile name and email under the profile_name and profile_email keys; a null
     * argument stores nulls for both.
     */
    private fun saveProfileData(data: ProfileResponse?) {
        val sharedPref = SharedPreference(this)
        sharedPref.save("profile_name", data?.name)
        sharedPref.save("profile_email", data?.email)

    }
}
