/*
 * Reads and writes user, station and login settings by key on PreferencesStore's SharedPreferences
 * and its editor. Every setter commits with apply. Several members are aliases that return the
 * same store or call another accessor. Station position writes go through the companion, which
 * also clears PreferencesStore.stationOverride.
 */
package app.ordering

import app.data.entity.LocalStationEntity
import app.radio.LegacyPreferencesStore
import app.radio.PreferencesStore
import android.content.SharedPreferences
import com.google.gson.Gson
import model.CurrentUserProfile
import station.Station

class UserPreferences(val rep: PreferencesStore, val oldRep: LegacyPreferencesStore) : Observable<Any?>() {
    val stationPreferences get() = rep


    /**
     * Returns the text before the first '-'. A stored value without '-' comes back whole, and null
     * comes back only when getString itself returns null.
     */
    fun getBornDate(): String? {
        val s = rep.preferences.getString("bornDate", "")
        s?.split("-")?.let {
            return it.first()
        }
        return null
    }

    fun isFirstTimeLaunched(): Boolean {
        return rep.preferences.getBoolean("isFirstTimeLaunched", true)
    }

    fun getPreRegisteredUsers(): MutableSet<String> {
        val default = emptySet<String>().toMutableSet()
        // The stored set is returned directly. Callers that change it should copy it first, as
        // addPreRegisteredUser does, because Android says the set getStringSet returns must not be
        // modified.
        val mutableSet = rep.preferences.getStringSet("preRegisteredUsers", default) as MutableSet<String>
        return mutableSet
    }

    fun getCountry(): CurrentUserProfile {
        return rep.getCountry()
    }

    fun getBaseUrl(): String {
        return rep.getBaseUrl()
    }

    /**
     * A saved local station's non-empty name takes priority over "selectedStation".
     */
    fun getSelectedStationName(): String {
        var localStation = ""
        rep.getLocalStation()?.let {
            localStation = it.name
        }

        return if (localStation.isNotEmpty()) {
            localStation
        } else {
            rep.preferences.getString("selectedStation", "") ?: ""
        }
    }

    fun getStationProfileName(): String {
        return rep.preferences.getString("stationProfileName", "") ?: ""
    }

    fun getUserId(): String? {
        return rep.preferences.getString("userId", "")
    }

    fun getAccountUserId(): String? {
        return rep.preferences.getString("userIdNordetor", "")
    }


    fun isLogged(): Boolean {
        return rep.preferences.getBoolean("isLogged", false)
    }

    // SETTERS

    fun clearLocalStation() {
        // Removes the same four keys that saveLocalStation writes, so a saved local station is
        // cleared in full.
        rep.editor.remove("localStationName").remove("localStationId").remove("localNormalized").remove("region").apply()
    }

    fun clearStationProfileUser() {
        rep.editor.remove("stationProfileUser").apply()
    }

    fun resetAdvertisingCount() {
        rep.editor.putInt("advertisingCount", 0).apply()
    }

    fun saveCountry(country: CurrentUserProfile) {
        // The profile is stored as Gson JSON under "country"; getSelectedProfile treats that key's
        // presence as "a country was chosen".
        val string = Gson().toJson(country)
        rep.editor.putString("country", string).apply()
    }

    fun setCountryPosition(countryPosition: String) {
        rep.editor.putString("countryPosition", countryPosition).apply()
    }

    fun saveLocalStation(localStation: LocalStationEntity) {
        rep.editor.putString("localStationName", localStation.name).putString("localStationId", localStation.id).putString("localNormalized", localStation.normalizedName).putString("region", localStation.regionId).apply()
    }

    fun setOriginAnalytics(origin: String) {
        rep.editor.putString("originAnalitycs", origin).apply()
    }

    fun addPreRegisteredUser(user: String) {
        val users = getPreRegisteredUsers().toMutableSet()
        // A user already in the set leaves it unchanged, but the set is still written back.
        if (user !in users) {
            users.add(user)
        }
        rep.editor.putStringSet("preRegisteredUsers", users).apply()
    }


    fun setSelectedStation(station: String) {
        rep.editor.putString("selectedStation", station).apply()
    }

    fun clearUserId() {
        // This writes an empty string rather than removing the key, so getUserId and
        // loadCredentials return "" afterwards, not null.
        rep.editor.putString("userId", "").apply()
    }

    fun setLogged(logged: Boolean) {
        rep.editor.putBoolean("isLogged", logged).apply()
    }

    fun saveSelectedUniverse(station: Station) {
        val string = Gson().toJson(station)
        rep.editor.putString("selectedUniverse", string).apply()
    }

    fun setStationId(stationId: String) {
        rep.editor.putString("stationId", stationId).apply()
    }

    fun setStationProfileUser(stationProfileUser: String?) {
        // A null value makes Android's editor drop the key, the same as remove.
        rep.editor.putString("stationProfileUser", stationProfileUser).apply()
    }

    val preferences: PreferencesStore get() = rep
    val storage: PreferencesStore get() = rep
    val preferencesStore: PreferencesStore get() = rep
    val sharedPreferences: SharedPreferences get() = rep.preferences
    val oldPreferences: LegacyPreferencesStore get() = oldRep
    val emailUser: String? get() = rep.preferences.getString("mail", "")
    val stationPosition: String? get() = rep.preferences.getString("stationPosition", "")
    val showMusicLinkDialog: Boolean get() = rep.preferences.getBoolean("showMusicLinkDialog", true)

    /**
     * These wrappers only forward to the accessors above.
     */
    fun getCurrentUserProfile(): CurrentUserProfile = getCountry()

    fun getIsLogged(): Boolean = isLogged()

    fun getUserIdNordetor(): String? = getAccountUserId()

    fun setUserIdNordetor(id: String) = rep.editor.putString("userIdNordetor", id).apply()

    fun isAutoplayEnabled(): Boolean = getAutoplayOption()

    fun getAutoplayOption(): Boolean = rep.preferences.getBoolean("autoplay", true)

    fun setAutoplayOption(autoplay: Boolean) = rep.editor.putBoolean("autoplay", autoplay).apply()

    fun getWifiOption(): Int = rep.preferences.getInt("wifiProfile", 0)

    fun setWifiOption(wifi: Int) = rep.editor.putInt("wifiProfile", wifi).apply()

    fun setOrigin(origin: String) = rep.editor.putString("origin", origin).apply()

    fun setProduct(product: String) = rep.editor.putString("product", product).apply()

    fun updateUserConsent(consent: String) = rep.editor.putString("consentsdidomi", consent).apply()

    fun onFirstTimeRun() = rep.editor.putBoolean("isFirstTimeLaunched", false).apply()

    /**
     * The JvmName renames this getter so it does not clash on the JVM with the
     * isFirstTimeLaunched() function above, which returns the same value.
     */
    @get:JvmName("firstTimeLaunched")
    var isFirstTimeLaunched: Boolean
        get() = isFirstTimeLaunched()
        set(value) = rep.editor.putBoolean("isFirstTimeLaunched", value).apply()

    fun setStationProfileName(name: String) = rep.editor.putString("stationProfileName", name).apply()

    fun saveStationProfileName(name: String) = setStationProfileName(name)

    /**
     * Two arguments resolve to the companion function, not to this member, so there is no
     * recursion.
     */
    fun setStationPosition(stationPosition: String) = setStationPosition(this, stationPosition)

    val store: PreferencesStore get() = rep

    fun getStationId(): String? = rep.preferences.getString("stationId", "")

    /** The chosen country's profile, or null before one is chosen. */
    fun getSelectedProfile(): CurrentUserProfile? = rep.preferences.getString("country", null)?.let { getCountry() }

    fun clearSelectedProfile() = rep.editor.remove("country").apply()

    fun clearSelectedStation() = rep.editor.remove("selectedStation").apply()

    fun isRememberLogged(): Boolean = rep.preferences.getBoolean("rememberUser", false)

    /** The user id a remembered login kept, or null when the user asked not to be remembered. */
    fun loadCredentials(): String? = if (isRememberLogged()) getUserId() else null

    fun setRememberUser(remember: Boolean) = rep.editor.putBoolean("rememberUser", remember).apply()

    fun setConsent(consent: String) = updateUserConsent(consent)

    companion object {
        fun setStationPosition(userPreferences: UserPreferences, stationPosition: String) {

            val editor = userPreferences.rep
            // Clearing the override makes the stored position take effect in AdsCallback.loadAds,
            // which otherwise prefers stationOverride.
            PreferencesStore.stationOverride = null
            editor.editor.putString("stationPosition", stationPosition).apply()

        }
    }

}
