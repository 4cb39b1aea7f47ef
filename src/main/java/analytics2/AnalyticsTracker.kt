/*
 * Builds analytics payloads for screen views, button clicks, media playback, shares, links and
 * registrations, then queues them on the Log2 executor as PageViewTask or EventTask jobs. Every
 * event starts from buildEventParams, which reads login, user, country and station data from
 * preferences and rewrites the shared screenName and screenTitle fields. filterProgram depends on
 * screenTitle, so each tracker builds the base params before filling "nordetor.programa". Page
 * views also go to Compass through CompassWrapper. Impressions take a separate path: they are sent
 * through an S2SAgent held in NavigationHelper, which is recreated whenever the Didomi consent
 * state changes.
 */
package analytics2

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import androidx.annotation.RequiresApi
import com.cyvinex.s2s.s2sagent.S2SAgent
import com.marfeel.compass.core.model.compass.UserType
import compass.CompassWrapper
import crash.CrashReporter
import io.didomi.sdk.Didomi
import io.didomi.sdk.exceptions.DidomiNotReadyException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import media.MediaItem
import navigation.NavigationHelper
import app.radio.PreferencesStore
import tracking.EventTask
import tracking.Log2
import tracking.PageViewTask

/**
 * Preferences supply the login flag, user id, country, selected station, origin and consent string
 * for every event; the context is used to read the app version name and to build the S2S agent.
 */
class AnalyticsTracker(private val sharedPreferencesRepository: PreferencesStore, val context: Context) {
    /**
     * Section set by screenCategory; it becomes the prefix of screenTitle, "nordetor.seccion" and
     * the first segment of the S2S impression path.
     */
    var section = ""
    /**
     * Delegates to section, so reading or assigning placeScreen reads or assigns section itself.
     */
    var placeScreen by ::section
    var previousScreenName = ""
    /**
     * Default screen key for buildBaseParams, and the value selectedStation checks to decide
     * whether a station is reported.
     */
    var currentScreen = ""
    /**
     * Last non-empty screen key given to buildEventParams; an empty key keeps the previous one.
     */
    var screenName = ""
    /**
     * Recomputed on every event as "section: name", e.g. section "Musica" with key
     * "app.profile.mymusic.MyMusicViewModel" gives "Musica: Musica Perfil"; an unknown key gives
     * "Musica: ".
     */
    var screenTitle = ""
    /**
     * Last total duration in milliseconds, as text, that trackMediaProgress received; an empty
     * input is stored as "0".
     */
    var mediaDuration = ""
    /**
     * Created with the same preferences and context as this tracker; onStartCompassTrack reads the
     * login state and Compass tracker from it.
     */
    private val compassWrapper = CompassWrapper(sharedPreferencesRepository, context)

    /**
     * Screen keys (class names, as BaseViewModel sets currentScreen) mapped to their analytics
     * names; unknown keys resolve to an empty name.
     */
    private val screenNames = mapOf(
        "com.nordetor.radio.presentation.login.loginuserpassword.LoginViewModel" to "Portada Login",
        "com.nordetor.radio.presentation.login.loginrs.LoginRSViewModel" to "Portada Login",
        "com.nordetor.radio.presentation.lansaza.lansaza.LansaZaViewModel" to "LansaZa",
        "com.nordetor.radio.presentation.home.live.LiveViewModel" to "Portada Directo",
        "com.nordetor.radio.presentation.home.music.MusicViewModel" to "Portada Musica",
        "com.nordetor.radio.presentation.home.podcast.PodcastViewModel" to "Portada Programas",
        "com.nordetor.radio.presentation.onboarding.countryselection.CountrySelectionViewModel" to "Onboarding",
        "onboardingflow.OnboardingFlowViewModel" to "Onboarding",
        "app.ui.player.AnalyticsViewModel" to "Onboarding",
        "app.profile.mymusic.MyMusicViewModel" to "Musica Perfil",
        "app.mymusic.list.MyPodcastsViewModel" to "Podcast Perfil",
        "com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.PreferencesViewModel" to "Preferencias Perfil",
        "com.nordetor.radio.presentation.profile.mydata.MyDataViewModel" to "Datos Perfil",
        "com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewModel" to "Playlist",
        "com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastViewModel" to "Detalle Programa",
        "com.nordetor.radio.presentation.typeslivescomponents.event.EventViewModel" to "Evento",
        "com.nordetor.radio.presentation.typeslivescomponents.news.NewsViewModel" to "Noticias",
        "com.nordetor.radio.presentation.register.ScreenCompleteViewModel" to "Completar tus datos fecha de nacimiento",
        "com.nordetor.radio.presentation.register.RegisterViewModel" to "Registro",
        "searchhome.SearchHomeViewModel" to "Portada Buscar",
        "com.nordetor.radio.presentation.search.SearchAudioTabFragment" to "Resultados escuchar",
        "com.nordetor.radio.presentation.search.SearchWatchTabFragment" to "Resultados ver",
        "com.nordetor.radio.presentation.search.SearchReadTabFragment" to "Resultados leer",
        "com.nordetor.radio.presentation.search.SearchViewModel" to "Portada Buscar",
        "com.nordetor.radio.presentation.login.password.PasswordResetViewModel" to "Cambio Contraseña",
        "app.ui.privacy.OnboardingViewModel" to "Politica Privacidad",
        "app.ui.privacy.OnboardingCountryViewModel" to "Preferencias Privacidad",
        "privacy.PrivacySummaryViewModel" to "Resumen informativo",
        "Menu" to "Menu",
        "Detalle Programa" to "Detalle Programa",
        "app.ui.login.LoginRationaleViewModel" to "Petición de registro",
        "Vinculación" to "Vinculación",
        "Noticias" to "Noticias",
        "apagado los40 classic:popup" to "apagado los40 classic:popup",
        "apagado los40 dance:popup" to "apagado los40 dance:popup",
    ).withDefault { "" }
    /**
     * Login, register, onboarding and lansaza screens report no station, even if one is stored.
     * Otherwise the stored "selectedStation" is returned, with "" when it is missing.
     */
    private val selectedStation: String
        get() {
            return when {
                currentScreen.contains("presentation.lansaza") -> ""
                currentScreen.contains("presentation.onboarding") -> ""
                currentScreen.contains("presentation.login") -> ""
                currentScreen.contains("presentation.register") -> ""
                else -> sharedPreferencesRepository.sharedPreferences.getString("selectedStation", "") ?: ""
            }
        }

    /**
     * Returns the program only while the last built screenTitle contains "Detalle Programa", so
     * the result depends on the screen used by the most recent buildEventParams call.
     */
    fun filterProgram(programDisplay: String): String {
        return if (!(screenTitle.contains("Detalle Programa"))) "" else programDisplay
    }

    /**
     * The event is named after the screen. "programa" is filtered by screen, while
     * "programamultimedia" always carries the raw program.
     */
    fun trackProgramView(nameOfScreen: String?, programDisplay: String) {
        val params = buildBaseParams(nameOfScreen)
        params["nordetor.programa"] = filterProgram(programDisplay)
        params["nordetor.programamultimedia"] = programDisplay
        sendEvent(nameOfScreen, params)
    }

    fun trackMediaProgress(
        nameOfScreen: String?,
        programDisplay: String,
        mediaContent: String,
        mediaPlayer: String?,
        mediaType: String,
        idReferenceMedia: String,
        totalMediaDuration: String,
        mediaArtist: String,
        programMultimedia: String,
        nombrePlayer: String?,
        selectedStation: String?,
    ) {
        // Stored before formatting, so an empty duration is formatted as 00:00:00 instead of being
        // parsed as empty text.
        mediaDuration = if (totalMediaDuration == "") "0" else totalMediaDuration
        val params = buildBaseParams(nameOfScreen)
        params["nordetor.programa"] = filterProgram(programDisplay)
        params["nordetor.contenidomultimedia"] = mediaContent
        params["nordetor.reproduccionmultimedia"] = mediaPlayer
        params["nordetor.tipomultimedia"] = mediaType
        params["nordetor.idreferenciamultimedia"] = idReferenceMedia
        val duration = mediaDuration.toLong()
        // Splits milliseconds into h:m:s by subtracting the whole larger units. For example,
        // 3725000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, which is
        // "01:02:05".
        val formattedDuration = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(duration),
            TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
            TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)),
        )
        params["nordetor.duraciontotalmultimedia"] = formattedDuration
        params["nordetor.artistamultimedia"] = mediaArtist
        params["nordetor.albummultimedia"] = "No disponible"
        params["nordetor.programamultimedia"] = programMultimedia
        params["nordetor.nombreplayer"] = nombrePlayer
        // This is the selectedStation parameter, which shadows the property, so the station the
        // caller passes is sent rather than the stored one.
        params["nordetor.emisoramultimedia"] = selectedStation
        sendEvent(nameOfScreen, params)
    }

    fun formatProgram(programDisplay: String) = filterProgram(programDisplay)

    /**
     * Every later event and S2S impression uses this section until it is changed.
     */
    fun screenCategory(category: String) {
        section = category
    }

    fun trackScreen(nameOfScreen: String) = trackPageView(nameOfScreen)

    /**
     * Not the event-name overload: it sends a "click_boton" event with the given button name, data
     * and value.
     */
    fun trackEvent(nameOfButton: String, dataButton: String, buttonValue: Boolean) = trackButtonClick(nameOfButton, dataButton, buttonValue)

    /**
     * The section parameter shadows the field, so it is sent as the button name and the tracker's
     * section is left unchanged.
     */
    fun trackAlert(section: String, button: String, alertDialog: Boolean) = trackButtonClick(section, button, alertDialog)

    /**
     * Resolves to the two-string trackEvent overload, so the event name doubles as the screen name
     * for the base params.
     */
    fun logEvent(nameOfEvent: String, programDisplay: String) = trackEvent(nameOfEvent, programDisplay)

    /**
     * An event of its own name with the base params, as "favorito" and "votar" are sent.
     */
    fun trackEvent(nameOfEvent: String, programDisplay: String) {
        val params = buildBaseParams(nameOfEvent)
        params["nordetor.programa"] = filterProgram(programDisplay)
        sendEvent(nameOfEvent, params)
    }

    /**
     * Sends caller-built params unchanged, with no base params added.
     */
    fun trackEvent(nameOfEvent: String?, params: HashMap<String, Any?>) = sendEvent(nameOfEvent, params)

    /**
     * Passes through to the companion, which copies the map before queuing it.
     */
    fun sendEvent(nameOfEvent: String?, params: HashMap<String, Any?>) = Companion.sendEvent(nameOfEvent, params)

    /**
     * The event name is fixed as "click_boton"; the button fields are added to the base params
     * built for the current screen.
     */
    fun trackButtonClick(nameOfButton: String, dataButton: String, buttonValue: Boolean) {
        val params = buildBaseParams("click_boton")
        params["nordetor.nombreboton"] = nameOfButton
        params["nordetor.datoasociadoboton"] = dataButton
        params["nordetor.valorboton"] = buttonValue
        sendEvent("click_boton", params)
    }

    /**
     * filterProgram("") gives "" on every screen, so "programa" is always empty here.
     */
    fun trackPlayerExpand(mediaContent: String, mediaPlayer: String?, mediaType: String?, idReferenceMedia: String, programMultimedia: String) {
        val params = buildBaseParams("expandir_player")
        params["nordetor.programa"] = filterProgram("")
        params["nordetor.contenidomultimedia"] = mediaContent
        params["nordetor.reproduccionmultimedia"] = mediaPlayer
        params["nordetor.tipomultimedia"] = mediaType
        params["nordetor.idreferenciamultimedia"] = idReferenceMedia
        params["nordetor.artistamultimedia"] = "No disponible"
        params["nordetor.albummultimedia"] = "No disponible"
        params["nordetor.programamultimedia"] = programMultimedia
        sendEvent("expandir_player", params)
    }

    fun trackExternalLink(nameOfLink: String) {
        val params = buildBaseParams("link_externo")
        params["nordetor.nombrelinkurl"] = nameOfLink
        sendEvent("link_externo", params)
    }

    /**
     * The screen name serves both as the event name and as the type_of_event prefix.
     */
    fun trackRegistration(nameOfScreen: String?, registrationType: String?) {
        val params = buildBaseParams(nameOfScreen)
        params["nordetor.tipoRegistro"] = registrationType
        sendEvent(nameOfScreen, params)
    }

    /**
     * When usePageSearch is true, "nombrepantalla" carries the raw screen key instead of the
     * mapped title. The crash key, screenName and screenTitle are updated as side effects before
     * the map is built.
     */
    private fun buildEventParams(nameOfScreen: String?, currentScreen: String, usePageSearch: Boolean): HashMap<String, Any?> {
        // Keeps the crash reporter's "logged" key in step with the login flag on every event.
        CrashReporter.instance().core.setCustomKey("logged", sharedPreferencesRepository.sharedPreferences.getBoolean("isLogged", false).toString())
        if (currentScreen != "") screenName = currentScreen
        // getValue uses the withDefault lambda, so keys missing from screenNames give an empty
        // name instead of throwing.
        screenTitle = "$section: ${screenNames.getValue(screenName)}"
        val params = hashMapOf<String, Any?>()
        // Event name plus timestamp; a null name is concatenated as the text "null".
        params["nordetor.type_of_event"] = nameOfScreen + ":" + getCurrentTimestamp()
        params["nordetor.nombrepantalla"] = if (usePageSearch) screenName else screenTitle
        params["nordetor.seccion"] = section
        params["nordetor.emisora"] = selectedStation
        // Without a stored country the name is "". The lookup below then uses the "else" branch
        // with an empty key.
        val countryName = sharedPreferencesRepository.getCountry()?.name ?: ""
        // In Spain the product is resolved by the selected station, elsewhere by the country
        val userCountry = if (countryName == "España" && selectedStation.isNotEmpty()) {
            ProductNames.map[selectedStation]!!
        } else {
            // toString() turns a missing entry into the text "null" rather than failing.
            ProductNames.map[countryName].toString()
        }
        params["nordetor.producto"] = userCountry
        params["nordetor.organizacion"] = "acmemedia"
        params["nordetor.dominio"] = "ondaradio.example"
        params["nordetor.unidaddenegocio"] = "radio"
        params["nordetor.tematica"] = "musical"
        params["nordetor.nombreapp"] = "ondaradio multipais_android"
        val packageManager = context.packageManager
        // Reads the installed package's version name each time an event is built; a null version
        // name is sent as "".
        val packageInfo: PackageInfo = packageManager.getPackageInfo(context.packageName, 0)
        val version: String = packageInfo.versionName ?: ""
        params["nordetor.version"] = version
        // Cleared here; callers that report a program overwrite it after building.
        params["nordetor.programa"] = ""
        params["nordetor.usuarioid"] = sharedPreferencesRepository.sharedPreferences.getString("userId", "").toString()
        // A missing country is sent as the text "null", while the product lookup above used "".
        params["nordetor.pais"] = sharedPreferencesRepository.getCountry()?.name.toString()
        params["nordetor.canal"] = "aplication_android"
        params["nordetor.logado"] = sharedPreferencesRepository.sharedPreferences.getBoolean("isLogged", false).toString()
        // When no origin has been stored, the default "Onboarding: Lansaza" is sent.
        params["nordetor.origen"] = sharedPreferencesRepository.sharedPreferences.getString("originAnalitycs", "Onboarding: Lansaza").toString()
        // A missing consent string is reported as "no-gdpr".
        params["nordetor.consentsdidomi"] = sharedPreferencesRepository.sharedPreferences.getString("consentsdidomi", null) ?: "no-gdpr"
        return params
    }

    /**
     * Defaults to currentScreen; passing another key also overwrites screenName for later events.
     */
    fun buildBaseParams(event: String?, screenName: String = this.currentScreen): HashMap<String, Any?> {
        return buildEventParams(event, screenName, false)
    }

    fun getDefaultParams(event: String?) = buildBaseParams(event)

    fun createParams(event: String?) = buildBaseParams(event)

    fun createEventParams(event: String?) = buildBaseParams(event)

    /**
     * "programamultimedia" is assigned twice, so programMultimedia replaces programDisplay in the
     * sent map.
     */
    fun trackShare(
        programDisplay: String = "",
        mediaContent: String = "",
        mediaPlayer: String = "",
        mediaType: String = "",
        idReferenceMedia: String = "",
        mediaArtist: String = "",
        programMultimedia: String = "",
    ) {
        val params = buildBaseParams("compartir")
        params["nordetor.programa"] = filterProgram(programDisplay)
        params["nordetor.programamultimedia"] = programDisplay
        params["nordetor.contenidomultimedia"] = mediaContent
        params["nordetor.reproduccionmultimedia"] = mediaPlayer
        params["nordetor.tipomultimedia"] = mediaType
        params["nordetor.idreferenciamultimedia"] = idReferenceMedia
        params["nordetor.artistamultimedia"] = mediaArtist
        params["nordetor.albummultimedia"] = "No disponible"
        params["nordetor.programamultimedia"] = programMultimedia
        sendEvent("compartir", params)
    }

    /**
     * Reads the title of a MediaItem based on its type; the value is not used.
     */
    fun logItemTitle(item: MediaItem) {
        when (item) {
            is MediaItem.TitleItem -> {
                val titleName = item.titleItem
            }
            is MediaItem.PlaylistItem -> {
                val titleName = item.titleItem
            }
            else -> {}
        }
    }

    /**
     * Tracks a page view event, also reporting the screen (or the news URL) to Compass.
     */
    fun trackPageView(pageTitle: String, screenName: String = "", newsUrl: String = "", isPopup: Boolean = false) {
        // The page title is the screen key, and isPopup selects the raw key over the mapped title.
        // For example, a popup key from screenNames is sent as given rather than as "section:
        // name".
        val params = buildEventParams("pagina_vista", pageTitle, isPopup)
        // Compass receives the same screen name that goes into nordetor.nombrepantalla, after
        // isPopup is applied.
        val screenNameTrackAux = params["nordetor.nombrepantalla"].toString()
        // Runs before "programa" is changed; it only uses the screen name and the news URL.
        onStartCompassTrack(screenNameTrackAux, newsUrl)
        // Replaces the emptied program with the screenName argument, which defaults to "".
        params["nordetor.programa"] = screenName
        // Copied so the queued task does not share the map built here.
        val copiedParams = HashMap(params)
        Log2.executor().execute(PageViewTask(copiedParams))
    }

    /**
     * Sends an S2S impression for the current section path, only for country id "1"
     * and only when the path differs from the last one sent.
     */
    fun trackImpression(context: Context, subSection: String = "", subSubSection: String = "") = trackS2SImpression(context, subSection, subSubSection)

    fun trackImpression(subSection: String, context: Context) = trackS2SImpression(context, subSection)

    fun trackImpressionWithDefaults(context: Context) = trackS2SImpression(context)

    fun trackImpressionWithDefaults(subSection: String?, context: Context) = trackS2SImpression(context, subSection ?: "")

    /**
     * Uses only the section field and the given sub-sections, never currentScreen. Sub-sections
     * that normalize to empty are left out of the path.
     */
    fun trackS2SImpression(context: Context, subSection: String = "", subSubSection: String = "") {
        val country = sharedPreferencesRepository.getCountry()
        // Any other country, or no stored country, sends nothing.
        if (country?.id == "1") {
            // "directo" in any letter case maps to "homepage"; other sections are normalized by
            // NavigationHelper.
            val sectionPath = if (section.equals("directo", ignoreCase = true)) "homepage" else NavigationHelper.normalize(section)
            val subSectionPath = NavigationHelper.normalize(subSection)
            val subSubSectionPath = NavigationHelper.normalize(subSubSection)
            val path: String = StringBuilder(sectionPath).apply {
                if (subSectionPath.isNotEmpty()) {
                    append("/$subSectionPath")
                }
                if (subSubSectionPath.isNotEmpty()) {
                    append("/$subSubSectionPath")
                }
            }.toString()
            // Repeating the same path skips the send. Because lastImpression is shared in
            // NavigationHelper, this holds across tracker instances.
            if (path.isNotEmpty() && path != NavigationHelper.lastImpression) {
                var consentGiven = true
                try {
                    val didomi = Didomi.getInstance()
                    // Consent counts as given only when Didomi is ready and the user status has at
                    // least one purpose; not ready, no purposes or DidomiNotReadyException all
                    // give false.
                    if (!didomi.isReady() || didomi.getCurrentUserStatus().purposes.isEmpty()) {
                        consentGiven = false
                    }
                } catch (e: DidomiNotReadyException) {
                    consentGiven = false
                }
                // The agent is recreated whenever the consent changes
                if (NavigationHelper.agent == null || consentGiven != NavigationHelper.consentGiven) {
                    NavigationHelper.agent = S2SAgent(
                        "https://ES-config.sensic.net/s2s-android.json",
                        "YOUR_S2S_MEDIA_ID",
                        consentGiven,
                        context,
                    )
                    // The consent is stored with the new agent so the next call can detect a
                    // change.
                    NavigationHelper.consentGiven = consentGiven
                }
                val agent = NavigationHelper.agent
                if (agent != null) {
                    val params = HashMap<String, String>()
                    params["c1"] = "YOUR_S2S_SITE_ID"
                    params["c2"] = path
                    agent.impression("default", params)
                    // Recorded only after the impression is sent, so a path is not marked as sent
                    // unless an agent existed.
                    NavigationHelper.lastImpression = path
                }
            }
        }
    }

    companion object {
        /**
         * On API 26 and above this returns LocalDateTime's ISO-8601 text with a "T" separator.
         * Older devices use the "yyyy-MM-dd HH:mm:ss" pattern with the default locale.
         */
        fun getCurrentTimestamp(): String {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                @RequiresApi(Build.VERSION_CODES.O)
                fun getCurrentDateTime(): String {
                    val currentDateTime = LocalDateTime.now()
                    return currentDateTime.toString()
                }
                getCurrentDateTime()
            } else {
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                formatter.format(Calendar.getInstance().time)
            }
        }

        fun trackAction(nameOfScreen: String?, params: HashMap<String, Any?>) = sendEvent(nameOfScreen, params)

        /**
         * The shallow copy means keys the caller adds or removes after this call do not reach the
         * queued EventTask.
         */
        fun sendEvent(nameOfScreen: String?, params: HashMap<String, Any?>) {
            val copiedParams = HashMap(params)
            Log2.executor().execute(EventTask(nameOfScreen, copiedParams))
        }
    }

    /**
     * The user type is set before tracking, so the page is attributed as logged (with the stored
     * user id, or "" if missing) or anonymous. A non-empty news URL is tracked as a page instead
     * of the screen name.
     */
    private fun onStartCompassTrack(nombrePantalla: String, newsUrl: String) {
        val preferences = compassWrapper.preferencesRepository
        val isLogged = preferences.sharedPreferences.getBoolean("isLogged", false)
        val compassTracking = compassWrapper.compassTracking
        if (isLogged) {
            compassTracking.setUserType(UserType.Logged)
            compassTracking.setSiteUserId(preferences.sharedPreferences.getString("userId", "") ?: "")
        } else {
            compassTracking.setUserType(UserType.Anonymous)
        }
        if (newsUrl.isNotEmpty()) {
            compassTracking.trackNewPage(newsUrl)
        } else {
            compassTracking.trackScreen(nombrePantalla)
        }
    }

}
