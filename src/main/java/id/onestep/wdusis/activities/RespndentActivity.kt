/*
 * Lists the respondents of one survey. The survey id arrives as the "id_survey" extra, defaulting
 * to 0 when absent. The access token is read from shared preferences before getResponden runs,
 * because the request needs both values. The asynchronous response hides the loading spinner and
 * hands the data list to a RespondentAdapater bound to the RecyclerView.
 */
package id.onestep.wdusis.activities

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.style.Wave
import com.google.android.material.appbar.MaterialToolbar
import id.onestep.wdusis.R
import id.onestep.wdusis.SharedPreference
import id.onestep.wdusis.adapters.RespondentAdapater
import id.onestep.wdusis.models.RespondentResponse
import id.onestep.wdusis.networks.UtilsApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RespndentActivity : AppCompatActivity() {

    var id = 0
    lateinit var token: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_respndent)

        id = intent.getIntExtra("id_survey", 0)
        // Must run before getResponden, which reads the lateinit token.
        initPref()



        val wave = Wave()
        // The ?. skips the assignment when no progressBar view exists in this layout instead of
        // throwing.
        findViewById<SpinKitView>(R.id.progressBar)?.indeterminateDrawable = wave

        getResponden()

        val topAppBar = findViewById<MaterialToolbar>(R.id.topAppBar)
        topAppBar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    fun getResponden() {
        UtilsApi.apiService?.getResponden(token, id)
            ?.enqueue(object : Callback<RespondentResponse> {
                override fun onFailure(call: Call<RespondentResponse>, t: Throwable) {
                    Toast.makeText(this@RespndentActivity, t.message.toString(), Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(
                    call: Call<RespondentResponse>,
                    response: Response<RespondentResponse>
                ) {

                    // The spinner is hidden on any response, including error responses that carry
                    // no body.
                    findViewById<SpinKitView>(R.id.progressBarResp).visibility = View.GONE

                    findViewById<RecyclerView>(R.id.rvResponden).adapter =
                        RespondentAdapater(this@RespndentActivity, response.body()?.data)
                }

            })
    }

    fun initPref() {
        val sharedPref = SharedPreference(this)
        // The !! throws if no ACCESS_TOKEN is stored, so this screen expects a prior login.
        token = sharedPref.getValueString("ACCESS_TOKEN")!!

    }
}
