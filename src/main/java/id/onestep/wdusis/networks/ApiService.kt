/*
 * Declares the portal calls as Retrofit methods; each returns an unstarted Call whose body Gson
 * decodes into the named model. Login sends email and password as a form body. Every other call
 * carries the stored token in the Authorization header, and the two calls with an id place it in
 * the URL path.
 */
package id.onestep.wdusis.networks

import id.onestep.wdusis.models.HompageResponse
import id.onestep.wdusis.models.LoginResponse
import id.onestep.wdusis.models.LogoutResponse
import id.onestep.wdusis.models.ProfileResponse
import id.onestep.wdusis.models.RequestEditResponse
import id.onestep.wdusis.models.RespondentResponse
import id.onestep.wdusis.models.SurveyResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The portal's REST API. Each token is the stored "Bearer <token>", sent as the Authorization header.
 */
interface ApiService {
    @FormUrlEncoded
    @POST("login")
    fun login(@Field("email") email: String, @Field("password") password: String): Call<LoginResponse>

    @GET("profile")
    fun getProfile(@Header("Authorization") token: String?): Call<ProfileResponse>

    @GET("homepage")
    fun getHomepage(@Header("Authorization") token: String?): Call<HompageResponse>

    @GET("survey")
    fun getAllSurvey(@Header("Authorization") token: String?): Call<SurveyResponse?>

    /**
     * id is the survey's id; the answer lists that survey's respondents.
     */
    @GET("survey/{id}/respondent")
    fun getResponden(@Header("Authorization") token: String?, @Path("id") id: Int): Call<RespondentResponse>

    /**
     * id is the respondent's id; the server's answer carries only a message.
     */
    @POST("respondent/{id}/request-edit")
    fun requestEditJawaban(@Header("Authorization") token: String?, @Path("id") id: Int?): Call<RequestEditResponse>

    @POST("logout")
    fun logout(@Header("Authorization") token: String?): Call<LogoutResponse>
}
