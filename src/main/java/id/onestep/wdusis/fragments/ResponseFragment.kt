/*
 * Loads every survey from getAllSurvey and lists them through SurveyRespondentAdapater. onCreate
 * reads the stored access token, onCreateView inflates the layout and starts the request, and
 * onViewCreated gives the spinner a Wave animation. On a response the callback hides the spinner
 * and fills rvSurvey. On failure it shows a toast and leaves the spinner running.
 */
package id.onestep.wdusis.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.Wave

import id.onestep.wdusis.R
import id.onestep.wdusis.SharedPreference
import id.onestep.wdusis.adapters.SurveyRespondentAdapater
import id.onestep.wdusis.models.SurveyResponse
import id.onestep.wdusis.networks.UtilsApi

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseFragment : Fragment() {
    /**
     * Set once in initPref, which runs in onCreate before onCreateView needs it. Reading it
     * earlier throws because it is lateinit.
     */
    lateinit var token : String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initPref()
    }

    companion object {
        fun newInstance(): ResponseFragment {
            return ResponseFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_response, container, false)
        // This only enqueues the call. The result is handled later in the callback, which first
        // checks that a view still exists.
        getSurvey()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar: SpinKitView = requireView().findViewById(R.id.progressBar)
        val wave: Sprite = Wave()
        progressBar.indeterminateDrawable = wave
    }

    private fun getSurvey() {
        UtilsApi.apiService?.getAllSurvey(token)?.enqueue(object : Callback<SurveyResponse?> {
            override fun onResponse(
                call: Call<SurveyResponse?>,
                response: Response<SurveyResponse?>
            ) {
                // The screen may have been left before the answer arrived.
                if (view == null) return
                val progressBar: SpinKitView = requireView().findViewById(R.id.progressBar)
                progressBar.visibility = View.GONE

                val rvSurvey : RecyclerView = requireView().findViewById(R.id.rvSurvey)
                // If the fragment has been detached, the adapter becomes null. A response with no
                // body passes null data to the adapter.
                rvSurvey.adapter = activity?.applicationContext?.let {
                    SurveyRespondentAdapater(
                        it,
                        response.body()?.data)
                }
            }

            override fun onFailure(call: Call<SurveyResponse?>, t: Throwable) {
                // When t.message is null, toString turns it into the text "null", so the toast
                // shows that word.
                activity?.let { Toast.makeText(it, t.message.toString(), Toast.LENGTH_SHORT).show() }
            }
        })
    }

    fun initPref(){
        // Needs an attached activity and a stored ACCESS_TOKEN value. If either is missing, the !!
        // throws.
        token = activity?.applicationContext?.let { SharedPreference(it) }?.getValueString("ACCESS_TOKEN")!!
    }

}
