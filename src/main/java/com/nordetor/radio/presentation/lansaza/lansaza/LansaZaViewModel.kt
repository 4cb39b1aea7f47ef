/*
 * Runs the app's startup and splash flow and reports each outcome as a SplashEvent posted on
 * transitionLiveData. Construction wires the login and splash observers, stores origin and product
 * markers and default station values, and then runs anonymous initialisation. When that succeeds,
 * the first run in the process requests splash data. Later runs, or a splash error, instead choose
 * between the block screen and loading consent state. finishSplash is called separately and routes
 * to home, login or onboarding from the stored session and connectivity. The companion flags are
 * shared by every instance in the process.
 */
package com.nordetor.radio.presentation.lansaza.lansaza

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import anonymous.InitAnonymousUseCase
import auth.LoginUseCase
import availability.GetServiceAvailabilityUseCase
import app.base.BaseBottomSheet
import base.BaseViewModel
import app.databinding.ErrorBinding
import com.google.android.gms.internal.measurement.c1_2
import com.prisaradio.replicapp.m80.R
import config.GetConstantsUseCase
import constants.ConstantsManager
import core.PreferencesManager
import core.UseCase
import downloads.DeleteAllDownloadsUseCase
import entities.ConsentState
import entities.ErrorBusinessEntity
import errors.ErrorArgs
import errors.ErrorBottomSheet
import errors.ErrorViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import managers.IAnalyticsManager
import managers.NetworkManager
import mapper.SplashMapper
import model.SplashData
import privacy.PrivacyManager
import config.RemoteConfigProvider as RemoteConfigManager
import splash.ConfirmSplashUseCase
import splash.ObserveSplashUseCase
import state.RadioListItem
import app.radio.PreferencesStore
import model.LoginResponse

class LansaZaViewModel(
    initAnonymous: InitAnonymousUseCase,
    private val constantsManager: ConstantsManager,
    private val networkManager: NetworkManager,
    private val getConstants: GetConstantsUseCase,
    private val getSharedPreferences: PreferencesManager,
    private val login: LoginUseCase,
    private val observeSplash: ObserveSplashUseCase,
    private val confirmSplash: ConfirmSplashUseCase,
    private val deleteAllDownloads: DeleteAllDownloadsUseCase,
    val getServiceAvailability: GetServiceAvailabilityUseCase,
    private val remoteConfig: RemoteConfigManager,
    analyticsManager: IAnalyticsManager
) : BaseViewModel<RadioListItem, SplashEvent>(analyticsManager) {

    /**
     * Process-wide flags that outlive any single ViewModel. firstLaunch lets success request
     * splash data once per process, and splashBlocked, once set by blockSplash, makes
     * shouldShowBlockScreen return false.
     */
    companion object {
        var firstLaunch = true
        var splashBlocked = false
    }

    /**
     * Coroutine started by loginById; the login observer cancels it when an error arrives.
     */
    private var loginJob: Job? = null

    /**
     * Created lazily, so it is only built when finishSplash reaches the onboarding branch.
     */
    private val privacyManager: PrivacyManager by lazy {
        PrivacyManager(getSharedPreferences)
    }
    val packageName = analyticsManager.context.packageName

    /**
     * Detaches this ViewModel's listeners and the login repository callback so the use cases stop
     * calling back into a cleared instance.
     */
    override fun onCleared() {
        super.onCleared()
        login.listener = null
        login.repository.setCallback(null)
        observeSplash.listener = null
    }

    init {

        val loginObserver = object : UseCase.Observer<LoginResponse> {
            override fun onValue(data: LoginResponse) {
                // A successful login posts OnHome with the stored first-launch flag, then resets
                // the advertising count.
                transitionLiveData.postValue(SplashEvent.OnHome(getSharedPreferences.isFirstTimeLaunched()))

                getSharedPreferences.resetAdvertisingCount()
            }

            override fun onError(data: ErrorBusinessEntity) {
                loginJob?.cancel()
                // Only error code 11 wipes the local session: downloads are deleted on IO, and the
                // station, user, login, remember and profile values are cleared. Origin and
                // product are set back to the values init stores. Every error, whatever its code,
                // then posts OnLogin.
                if (data.code == 11) {
                    viewModelScope.launch(Dispatchers.IO) {
                        deleteAllDownloads()
                    }
                    getSharedPreferences.clearSelectedStation()
                    getSharedPreferences.resetAdvertisingCount()
                    getSharedPreferences.setOrigin("ONB")
                    getSharedPreferences.setProduct("REGAPP")
                    getSharedPreferences.clearLocalStation()
                    getSharedPreferences.clearUserId()
                    getSharedPreferences.setLogged(false)
                    getSharedPreferences.setRememberUser(false)
                    getSharedPreferences.clearSelectedProfile()
                }

                transitionLiveData.postValue(SplashEvent.OnLogin(getSharedPreferences.isFirstTimeLaunched()))

                getSharedPreferences.resetAdvertisingCount()
            }
        }

        val splashObserver = object : UseCase.Observer<SplashData> {
            override fun onValue(data: SplashData) {
                // The callback is detached and the request cancelled before posting, so no further
                // splash responses reach this observer.
                observeSplash.repository.setCallback(null)
                observeSplash.repository.cancelRequest()

                transitionLiveData.postValue(
                    SplashEvent.Splash(SplashMapper.build(data))
                )

                // The confirmation value carried by the received splash data is sent back in a
                // coroutine after the event has been posted.
                launch {
                    confirmSplash(data.confirmation)
                }
            }

            override fun onError(data: ErrorBusinessEntity) {
                observeSplash.repository.setCallback(null)
                observeSplash.repository.cancelRequest()

                // A splash error falls back to the same choice success makes after the first
                // launch: block screen or consent loading.
                if (shouldShowBlockScreen()) {
                    blockSplash()
                } else {
                    loadConsentState()
                }
            }
        }

        analyticsManager.placeScreen = "Onboarding"

        // Iniciar la respuesta de log login
        login.listener = loginObserver
        // Iniciar la respuesta del Splash UseCase
        observeSplash.listener = splashObserver

        // Marcar datos
        getSharedPreferences.setOrigin("ONB")
        getSharedPreferences.setProduct("REGAPP")

        // Marks the shared preferences store as initialised before any use case below runs.
        PreferencesStore.initialized = true

        launch {
            getServiceAvailability()
        }

        // Establecer los parametros por defecto de la provincia y emisora de Android
        if (packageName != "com.prisaradio.replicapp.loscuarenta") {
            var stationPositionFlavour = "2"
            var stationIdFlavour = "002375"
            if (packageName == "com.prisaradio.replicapp.m80") {
            stationPositionFlavour = "1"
            stationIdFlavour = "002391"
            }
            getSharedPreferences.setCountryPosition(0.toString())
            getSharedPreferences.setStationPosition(stationPositionFlavour)
            getSharedPreferences.setStationId(stationIdFlavour)
        }

            // Execute use case
            initAnonymous(::success, ::failure)
    }

    /**
     * On the first call in the process, splash data is requested through the observeSplash
     * repository with observeSplash itself as the callback. The result arrives in splashObserver.
     * Later calls skip the splash request entirely.
     */
    private fun success() {
        if (firstLaunch) {
            firstLaunch = false
            val repository = observeSplash.repository
            repository.setCallback(observeSplash)
            repository.configRequest()
        } else if (shouldShowBlockScreen()) {
            blockSplash()
        } else {
            loadConsentState()
        }
    }

    /**
     * The error is not inspected; any failure only posts Idle.
     */
    private fun failure(error: ErrorBusinessEntity) {
        transitionLiveData.postValue(SplashEvent.Idle)
    }

    /**
     * When offline, no navigation happens and the method returns early. A complete saved session
     * needs station id, position, profile, logged and remembered all set. With one, an error sheet
     * tagged "error" is shown, but only if the context is an AppCompatActivity and no sheet with
     * that tag is already present. Without a complete session, showOffline handles the context.
     */
    fun finishSplash(context: Context?) {

        val stationId = getSharedPreferences.getStationId()
        val stationPosition = getSharedPreferences.stationPosition
        val profile = getSharedPreferences.getSelectedProfile()

        if (!networkManager.isConnected) {

            if ((!stationId.isNullOrBlank() &&
                        !stationPosition.isNullOrBlank() &&
                        profile != null) &&
                getSharedPreferences.isLogged() &&
                getSharedPreferences.isRememberLogged()
            ) {

                val activityContext = context as? AppCompatActivity
                activityContext.let {
                    if (it != null && it.supportFragmentManager.findFragmentByTag("error") == null) {
                        // Get the title and image by using activityContext
                        val title: String = it.resources.getString(R.string.error_conexion_offline_title)
                        val icon: Drawable? = ContextCompat.getDrawable(it, R.drawable.ic_icon_error_conection)

                        val errorBottomSheet: BaseBottomSheet<ErrorBinding, ErrorArgs, *, ErrorViewModel> =
                            ErrorBottomSheet(title, icon)
                        val ft = it.supportFragmentManager
                        errorBottomSheet.show(ft, "error")
                    }
                }
            } else {

                networkManager.showOffline(context)
            }

            return
        }

        // Locks on the ViewModel so concurrent calls make their routing decision one at a time.
        synchronized(this) {

            when {
                // Loscuarenta requires a stored station and profile, and sends users to onboarding
                // without them. An unregistered profile goes straight to home. A logged and
                // remembered user logs in again by id. Anyone else has downloads and user id
                // cleared and is sent to login.
                packageName == "com.prisaradio.replicapp.loscuarenta" -> {

                    if(stationId.isNullOrBlank().not() &&
                        stationPosition.isNullOrBlank().not() &&
                        profile != null){

                        when {
                            profile.register.not() ->{


                                transitionLiveData.postValue(SplashEvent.OnHome(getSharedPreferences.isFirstTimeLaunched()))

                            }
                            getSharedPreferences.isLogged() &&
                                    getSharedPreferences.isRememberLogged() ->{

                                // Assumes a user id is stored whenever the logged and remember
                                // flags are both set; a null id throws here.
                                val userId = getSharedPreferences.getUserId()!!

                                loginById(userId)

                            }
                            else -> {

                                viewModelScope.launch(Dispatchers.IO) {
                                    deleteAllDownloads()
                                }

                                getSharedPreferences.clearUserId()
                                getSharedPreferences.setLogged(false)

                                transitionLiveData.postValue(SplashEvent.OnLogin(getSharedPreferences.isFirstTimeLaunched()))

                            }
                        }
                    } else{

                        privacyManager.showOnBoarding(transitionLiveData)
                    }
                }
                // Other packages ignore station and profile: a logged and remembered user logs in
                // by id, and everyone else goes to the login screen.
                getSharedPreferences.isLogged() &&
                        getSharedPreferences.isRememberLogged() ->{

                    val userId = getSharedPreferences.getUserId()!!

                    loginById(userId)
                }
                else -> {
                    transitionLiveData.postValue(SplashEvent.OnLogin(getSharedPreferences.isFirstTimeLaunched()))
                }
            }
        }
    }

    /**
     * Starts the constants manager, then fetches constants. A value posts the consent event
     * carrying its enabled flag, and an error posts Idle.
     */
    fun loadConsentState() {
        constantsManager.start()

        // Observar el listado de consentState
        val consentState = object : UseCase.Observer<ConsentState> {
            override fun onValue(data: ConsentState) {
                transitionLiveData.postValue(
                SplashEvent.Didomi2(data.didomiEnabled)
            )}

            override fun onError(data: ErrorBusinessEntity) {
                transitionLiveData.postValue(SplashEvent.Idle)
            }
        }
        getConstants(consentState)
    }

    /**
     * Maps 0, 1 and 2 to the stored consent string; any other value leaves the stored consent
     * unchanged.
     */
    fun saveConsentChoice(dialogConsentType: Int) {
        when (dialogConsentType) {
            0 -> getSharedPreferences.setConsent("all-denied")
            1 -> getSharedPreferences.setConsent("all-accepted")
            2 -> getSharedPreferences.setConsent("custom")
        }
    }

    /**
     * Determina si se debe mostrar la pantalla de bloqueo del splash basándose en la configuración remota
     * y el historial de visualizaciones de la aplicación.
     *
     * @return `true` si se debe mostrar la pantalla de bloqueo, `false` en caso contrario.
     *
     * Lógica:
     *
     * - Se obtiene la configuración de la pantalla de bloqueo desde la fuente remota
     * - Se comprueba si está desactivada en la configuración remota
     * - Se verifica si debe mostrarse siempre
     * - Se controla el número de veces que se ha mostrado hoy
     * - Se registra una nueva visualización si corresponde mostrar la pantalla
     */
    fun shouldShowBlockScreen(): Boolean {

        // Loscuarenta never shows the block screen and writes no history.
        if (packageName == "com.prisaradio.replicapp.loscuarenta") return false

        // 1. --- Get config from remote source ---
        val config = remoteConfig.getBlockScreenConfig()
        val alwaysShow = config.isAlwaysShown()

        val maxShows = config.maxShows()

        // 2. --- Configure SharedPreferences ---
        val pref = getSharedPreferences.store

        // 3. --- Load brand history ---

        // 3.1 --- Count ---
        val timesShownToday: Int = pref.preferences.getInt("timesShown", 0)

        // 3.2 --- Date ---
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        // A missing or unparseable stored date falls back to now. That counts as the same day, so
        // the stored count is kept as it is.
        val lastShownDate = try {
            val lastDateStr = pref.preferences.getString("lastDateShown", null)
            sdf.parse(lastDateStr!!)!!
        } catch (e: Exception) {
            Date() // retornar una fecha válida
        }

        // 3.3 --- Current Date ---
        val currentDate = Date()

        // 4. --- Get auto_play ---
        val autoplay = config.isAutoPlay()

        // 5. --- Get setting for run ---
        val showBlockScreen = remoteConfig.remoteConfig.getBoolean("show_block_screen")
        // When the remote switch is off, the method returns before autoplay is touched or any
        // history is recorded.
        if (showBlockScreen == false) return false

        // 5.1 --- Set auto_play ---
        if (autoplay == false) {
            // Only false is ever written to autoplay here; a true remote value leaves the stored
            // setting alone.
            pref.editor.putBoolean("autoplay", false).apply()
        }

        // 6. --- Validate global block ---
        if (splashBlocked) return false

        // 7. --- Always shown ---
        if (alwaysShow == true) return true

        // 8. --- Verify if it has been shown today ---
        val calToday = Calendar.getInstance().apply { time = currentDate }
        val calLast = Calendar.getInstance().apply { time = lastShownDate }

        // Compares calendar day in the device's default time zone, ignoring the time of day.
        val isSameDay = calToday.get(Calendar.YEAR) == calLast.get(Calendar.YEAR) &&
                calToday.get(Calendar.MONTH) == calLast.get(Calendar.MONTH) &&
                calToday.get(Calendar.DAY_OF_MONTH) == calLast.get(Calendar.DAY_OF_MONTH)

        val todayCount = if (isSameDay) timesShownToday else 0

        // Example with maxShows 2: a stored count of 1 for today gives 1 < 2, so 2 is stored and
        // true is returned. The next call sees 2 >= 2 and returns false. On a later day the count
        // restarts at 0 and 1 is stored.
        if (todayCount >= maxShows) return false

        // 9. --- Record the new date ---
        pref.editor.putInt("timesShown", todayCount + 1).apply()
        // Count and date are written in two separate asynchronous edits after the decision has
        // been made.
        pref.editor.putString("lastDateShown", sdf.format(currentDate)).apply()

        return true
    }

    /**
     * Runs the login in a coroutine kept in loginJob. The id and the value derived from it go to
     * the login use case, and the outcome arrives through loginObserver.
     */
    fun loginById(
        id: String?
    ) {

        loginJob = launch {

            val pushRegister = c1_2.n(id)

            login.invoke(id, pushRegister)
        }
    }

    /**
     * Sets the process-wide block flag first, then posts Ready.
     */
    fun blockSplash(){
        splashBlocked = true
        transitionLiveData.postValue(SplashEvent.Ready)
    }
}
