package id.onestep.wdusis

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's session store: the access and remember tokens, kept in one private preferences file.
 */
class SharedPreference(val context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("wdusis", Context.MODE_PRIVATE)

    fun save(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun getValueString(key: String): String? {
        return prefs.getString(key, null)
    }

    fun removeValue(key: String) {
        prefs.edit().remove(key).apply()
    }
}
