/*
 * Decides, after a two-second pause, which screen the app opens on. A coroutine waits and then
 * reads ACCESS_TOKEN. With no token stored it goes to LoginActivity. Otherwise it fetches the
 * profile with that token and opens MainActivity when the response has a non-empty remember token,
 * or LoginActivity if not. delayJob is kept so onDestroy can cancel the wait.
 */
package id.onestep.wdusis.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import id.onestep.wdusis.R
import id.onestep.wdusis.SharedPreference
import id.onestep.wdusis.models.ProfileResponse
import id.onestep.wdusis.networks.UtilsApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashScreenActivity : AppCompatActivity() {
    /**
     * Null until onCreate launches the delay; it is held only so the wait can be cancelled.
     */
    private var delayJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        delayJob = GlobalScope.launch {
            delay(2000)

            initPref()
        }
    }

    override fun onDestroy() {
        // Leaving the splash screen during the delay opens no next screen.
        delayJob?.cancel()
        super.onDestroy()
    }

    fun initPref() {
        val pref = SharedPreference(this)
        val token = pref.getValueString("ACCESS_TOKEN")
        Log.d("token di splash", "$token" )
        checkToken(token)
    }

    fun checkToken(token: String?){
        // A null token and an empty token both count as not logged in.
        if (token.isNullOrEmpty()) {
            startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            finish()
        } else {
            getProfile(token)
        }
    }

    fun getProfile(token: String?) {
        UtilsApi.apiService?.getProfile(token)?.enqueue(object : Callback<ProfileResponse> {
            override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                // On a network failure only a toast appears; the splash screen stays open and
                // opens nothing else.
                Toast.makeText(this@SplashScreenActivity, t.message.toString(), Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {
                // A missing body also counts as an empty remember token and sends the user to the
                // login screen.
                if (!response.body()?.rememberToken.isNullOrEmpty()){
                    startActivity(Intent(this@SplashScreenActivity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                } else {
                    startActivity(Intent(this@SplashScreenActivity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                }
                // Finishing after either branch removes the splash screen from the back stack.
                finish()
            }

        })

    }
}
