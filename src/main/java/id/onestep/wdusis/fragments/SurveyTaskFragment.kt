/*
 * Loads every survey from getAllSurvey and lists them as tasks through SurveyTaskAdapater. The
 * flow matches the respondent list: the token is read in onCreate, the request starts in
 * onCreateView, and the spinner gets its Wave animation in onViewCreated. The callback either
 * hides the spinner and sets the adapter, or shows a toast with the error and leaves the spinner
 * visible.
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
import id.onestep.wdusis.adapters.SurveyTaskAdapater
import id.onestep.wdusis.models.SurveyResponse
import id.onestep.wdusis.networks.UtilsApi

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SurveyTaskFragment : Fragment() {
    /**
     * Filled by initPref during onCreate. The request in onCreateView depends on it already being
     * set.
     */
    lateinit var token : String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPref()
    }

    companion object {
        fun newInstance(): SurveyTaskFragment {
            return SurveyTaskFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_survey_task, container, false)
        // The call runs asynchronously, and its callback touches the view only after checking that
        // it is not null.
        getSurveyTask()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar: SpinKitView = requireView().findViewById(R.id.progressBar)
        val wave: Sprite = Wave()
        progressBar.indeterminateDrawable = wave
    }

    private fun getSurveyTask() {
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
                // The adapter is null when no activity is attached. The list data is null when the
                // response has no body.
                rvSurvey.adapter = activity?.applicationContext?.let {
                    SurveyTaskAdapater(
                        it,
                        response.body()?.data)
                }
            }

            override fun onFailure(call: Call<SurveyResponse?>, t: Throwable) {
                // A null error message appears in the toast as the text "null".
                activity?.let { Toast.makeText(it, t.message.toString(), Toast.LENGTH_SHORT).show() }

            }
        })
    }

    fun initPref(){
        // Throws at the !! when there is no activity or no saved ACCESS_TOKEN.
        token = activity?.applicationContext?.let { SharedPreference(it) }?.getValueString("ACCESS_TOKEN")!!
    }

}
