package id.onestep.wdusis.networks

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object UtilsApi {
    // The API's base URL: the portal's, unless the system property "wdusis.api.url" names another.
    private val BASE_URL = System.getProperty("wdusis.api.url", "https://portal.example/api/")

    // Callbacks run on the main thread, where they touch the views.
    @JvmField
    val apiService: ApiService? = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    fun getApiService(): ApiService? = apiService
}
