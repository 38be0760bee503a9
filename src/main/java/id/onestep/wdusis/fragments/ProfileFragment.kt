/*
 * Shows the signed-in user's avatar, name and email and offers a logout button. onCreateView reads
 * the ACCESS_TOKEN from SharedPreference, and both the profile request and the logout request send
 * it. When any logout response arrives, the token is removed, LoginActivity is started and the
 * task's signed-in activities are finished. A transport failure only shows a toast and leaves the
 * token in place.
 */
package id.onestep.wdusis.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton

import id.onestep.wdusis.R
import id.onestep.wdusis.SharedPreference
import id.onestep.wdusis.activities.LoginActivity
import id.onestep.wdusis.models.LogoutResponse
import id.onestep.wdusis.models.ProfileResponse
import id.onestep.wdusis.networks.UtilsApi

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileFragment : Fragment() {
    private lateinit var sharedPref: SharedPreference
    /**
     * Holds the ACCESS_TOKEN from onCreateView, which must run before getProfile or logout send
     * it.
     */
    var token: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // sharedPref is initialised only here, so removeToken depends on the view having been
        // created first.
        sharedPref = SharedPreference(this.activity!!.applicationContext)
        token = sharedPref.getValueString("ACCESS_TOKEN")
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getProfile()

        requireView().findViewById<MaterialButton>(R.id.btnLogout).setOnClickListener{
            logout()
        }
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
                        // Same rule as the home screen: the default avatar path is resolved
                        // against the site root, and other paths against the storage path.
                        val imgUrl: String = if(response.body()?.avatar != "avatar/default.jpg")  "https://portal.example/storage/" + response.body()?.avatar else "https://portal.example/" + response.body()?.avatar
                        Glide.with(this@ProfileFragment).load(imgUrl).circleCrop().into(requireView().findViewById<ImageView>(R.id.imageProfile))
                        requireView().findViewById<TextView>(R.id.txtName).text = response.body()?.name.toString()
                        requireView().findViewById<TextView>(R.id.txtEmail).text = response.body()?.email.toString()
                    }

                    override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                        activity?.let { Toast.makeText(it, t.message.toString(), Toast.LENGTH_SHORT).show() }
                    }

                }
        )
    }


    companion object {
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    /**
     * Sends the logout request with the current token; the outcome is handled entirely in the
     * callbacks below.
     */
    fun logout(){
        // The answer may arrive after this screen was left, so the host activity is kept here.
        val host = requireActivity()
        UtilsApi.apiService?.logout(token)?.enqueue(
            object : Callback<LogoutResponse> {
                override fun onResponse(
                        call: Call<LogoutResponse>,
                        response: Response<LogoutResponse>
                ) {
                    // Runs for every HTTP response, error statuses included, so any answer from
                    // the server signs the user out locally.
                    removeToken()
                    Toast.makeText(host.applicationContext, response.body()?.message.toString(), Toast.LENGTH_SHORT).show()
                    // finishAffinity closes the host activity and those below it in the task with
                    // the same affinity, so Back cannot reach the signed-in screens.
                    host.startActivity(Intent(host.applicationContext, LoginActivity::class.java))
                    ActivityCompat.finishAffinity(host)
                }

                override fun onFailure(call: Call<LogoutResponse>, t: Throwable) {
                    Toast.makeText(host, t.message.toString(), Toast.LENGTH_SHORT).show()
                }

            }
        )
    }

    /**
     * Only ACCESS_TOKEN is removed; the REMEMBER_TOKEN read by the survey list stays stored.
     */
    fun removeToken() {
        // Removes the access token that LoginActivity saved.
        sharedPref.removeValue("ACCESS_TOKEN")
    }
}
