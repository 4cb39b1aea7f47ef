package app.radio

import android.content.SharedPreferences
import app.data.entity.LocalStationEntity
import com.google.gson.Gson
import model.CurrentUserProfile

/**
 * The app's SharedPreferences: the saved country, station and session keys, and the database path of
 * the chosen country.
 */
class PreferencesStore(val sharedPreferences: SharedPreferences) {

    val preferences: SharedPreferences get() = sharedPreferences
    val editor: SharedPreferences.Editor get() = sharedPreferences.edit()
    var refreshRequired = false
    var stationsLoaded: Boolean
        get() = sharedPreferences.getBoolean("stationsLoaded", false)
        set(value) = editor.putBoolean("stationsLoaded", value).apply()
    val stationName: String get() = sharedPreferences.getString("selectedStation", "") ?: ""

    /** The station's position in the country's list: the override while set, else the saved one. */
    fun getStationPosition(): String? = stationOverride ?: sharedPreferences.getString("stationPosition", null)

    fun baseUrl(): String = getBaseUrl()

    /** Database path of the country saved at "countryPosition" in the brand's country list. */
    fun getBaseUrl(): String = "settings/brand/countries/" + sharedPreferences.getString("countryPosition", "")

    fun getCountry(): CurrentUserProfile =
        Gson().fromJson(sharedPreferences.getString("country", null) ?: "{}", CurrentUserProfile::class.java)

    fun getLocalStation(): LocalStationEntity? = sharedPreferences.getString("localStationId", null)?.let {
        LocalStationEntity(id = it, name = sharedPreferences.getString("localStationName", "") ?: "",
            normalizedName = sharedPreferences.getString("localNormalized", "") ?: "",
            regionId = sharedPreferences.getString("region", "") ?: "")
    }

    fun getSelectedStation(): LocalStationEntity? = getLocalStation()
    fun getOrigin(): String = sharedPreferences.getString("origin", "") ?: ""
    fun getProd(): String = sharedPreferences.getString("product", "") ?: ""
    fun saveBornDate(bornDate: String) = editor.putString("bornDate", bornDate).apply()
    fun saveUserName(userName: String) = editor.putString("userName", userName).apply()
    fun saveEmail(email: String) = editor.putString("mail", email).apply()
    fun saveUserIdNordetor(id: String) = editor.putString("userIdNordetor", id).apply()

    companion object {
        /** A station position that replaces the saved "stationPosition" while set. */
        @JvmStatic var stationOverride: String? = null
        /** Live playback starts by itself once per run when autoplay is on. */
        @JvmStatic var autoplayRequested = true
        @JvmStatic var initialized = false
    }
}
