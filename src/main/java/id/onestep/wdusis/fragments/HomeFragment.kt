/*
 * Shows the home screen with survey progress and the user's profile. On view creation it sends two
 * asynchronous requests with the ACCESS_TOKEN read in onCreate. One fills a progress bar and the
 * count labels, and the other loads the avatar, name and email. Both callbacks return early once
 * the view is gone, and a transport failure shows its message as a toast. The start button
 * replaces this fragment with a new SurveyFragment in the activity's container.
 */
package id.onestep.wdusis.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.material.button.MaterialButton

import id.onestep.wdusis.R
import id.onestep.wdusis.SharedPreference
import id.onestep.wdusis.models.HompageResponse
import id.onestep.wdusis.models.ProfileResponse
import id.onestep.wdusis.networks.UtilsApi

import java.text.NumberFormat

import com.bumptech.glide.Glide

import retrofit2.Call
import retrofit2.Response

class HomeFragment : Fragment() {

    /**
     * Set in onCreate by initPref, which runs before onViewCreated starts the requests that send
     * it.
     */
    lateinit var token : String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPref()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The transaction is committed without being added to the back stack, so it is not popped
        // by Back.
        requireView().findViewById<MaterialButton>(R.id.btn_start_survey).setOnClickListener{
            val fr = activity?.supportFragmentManager?.beginTransaction()
            fr?.replace(R.id.container, SurveyFragment.newInstance())
            fr?.commit()
        }
        getHomepage()
        getProfile()
    }

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    private fun getHomepage(){

        UtilsApi.apiService?.getHomepage(token)?.enqueue(
                object : retrofit2.Callback<HompageResponse> {
                    override fun onResponse(
                            call: Call<HompageResponse>,
                            response: Response<HompageResponse>
                    ) {
                        // The screen may have been left before the answer arrived.
                        if (view == null) return

                        // Null when the body, its data or surveyCount is missing, and that null
                        // carries through to statsPercentage.
                        val statsProgress = if (response.body() != null && response.body()?.data != null && response.body()?.data?.surveyCount != null) {
                            response.body()?.data?.surveyCount?.toDouble()
                        } else {
                            null
                        }

                        val statsTarget = if (response.body() != null && response.body()?.data != null && response.body()?.data?.target != null) {
                            response.body()?.data?.target?.toDouble()
                        } else {
                            null
                        }

                        // Worked example: surveyCount 30 and target 120 give 30 / 120 * 100 =
                        // 25.0.
                        val statsPercentage = if (statsProgress != null) {
                            (statsProgress / statsTarget!!) * 100
                        } else {
                            null
                        }

                        requireView().apply {
                            statsPercentage?.let {
                                // The animated setProgress overload needs API 24 (N), and on older
                                // devices this branch leaves the bar as it is.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // toInt truncates, so a percentage of 33.9 sets the bar to 33.
                                    findViewById<ProgressBar>(R.id.stats_progressbar).setProgress(it.toInt(), true)
                                }
                            }
                        }

                        // Without a count (no body, such as for an error status) the labels stay as they are.
                        if (statsPercentage == null) return

                        // Uses the default locale, so grouping separators follow it. With zero
                        // fraction digits the values are rounded, so 33.33 is shown as 33.
                        val fmt = NumberFormat.getNumberInstance()
                        fmt.setMaximumFractionDigits(0);

                        val progress = fmt.format(statsProgress)
                        val target = fmt.format(statsTarget)
                        val percentage = fmt.format(statsPercentage)


                        requireView().findViewById<TextView>(R.id.txtProgressPrecentage).text = "$percentage%"
                        // With the worked example above, the labels read 25% and 30 dari 120 data.
                        requireView().findViewById<TextView>(R.id.txtDataFromProgress).text = "$progress dari $target data"
                    }

                    override fun onFailure(call: Call<HompageResponse>, t: Throwable) {
                        activity?.let { Toast.makeText(it, t.message.toString(), Toast.LENGTH_SHORT).show() }
                    }

                }
        )
    }


    private fun getProfile(){
        UtilsApi.apiService?.getProfile(token)?.enqueue(
                object : retrofit2.Callback<ProfileResponse> {
                    override fun onResponse(
                            call: Call<ProfileResponse>,
                            response: Response<ProfileResponse>
                    ) {
                        // The screen may have been left before the answer arrived.
                        if (view == null) return
                        // The default avatar path is resolved against the site root, and any other
                        // avatar path is resolved against the storage path.
                        val imgUrl: String = if(response.body()?.avatar != "avatar/default.jpg")  "https://portal.example/storage/" + response.body()?.avatar else "https://portal.example/" + response.body()?.avatar
                        // Glide is bound to this fragment, so the load follows the fragment's
                        // lifecycle and is cleared with it.
                        Glide.with(this@HomeFragment).load(imgUrl).circleCrop().into(requireView().findViewById<ImageView>(R.id.imgProfile))
                        requireView().findViewById<TextView>(R.id.txtName).text = response.body()?.name.toString()
                        requireView().findViewById<TextView>(R.id.txtEmail).text = response.body()?.email.toString()
                    }

                    override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                        activity?.let { Toast.makeText(it, t.message.toString(), Toast.LENGTH_SHORT).show() }
                    }

                }
        )
    }


    /**
     * Reads through the host activity's application context, which is available in onCreate
     * because the fragment is already attached by then.
     */
    fun initPref() {
        val sharedPref = activity?.applicationContext?.let { SharedPreference(it) }
        token = sharedPref?.getValueString("ACCESS_TOKEN")!!
    }
}
