/*
 * Base view model that holds the state stream and the transition stream the fragments observe and
 * restore into. It also serves as a main-thread coroutine scope that is cancelled when the view
 * model is cleared.
 */
package app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics2.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import livedata.EventLiveData
import org.koin.core.component.KoinComponent
import org.koin.ext.getFullName
import kotlin.coroutines.CoroutineContext

abstract class BaseViewModel<STATE, TRANSITION>(
    private val analyticsManager: AnalyticsTracker,
) : ViewModel(), CoroutineScope, KoinComponent {

    val job: Job = Job()

    /**
     * Coroutines launched here run on the main dispatcher under job. Because it is a plain Job,
     * one failing child cancels it along with all its siblings.
     */
    final override val coroutineContext: CoroutineContext by lazy {
        Dispatchers.Main + job
    }

    open fun trackScreen() {
        if (isAnalyticsEnabled) {
            // Reset first, so when screen tracking is off the tracker no longer reports the
            // previous screen.
            analyticsManager.currentScreen = ""
            if (isScreenTrackingEnabled()) {
                analyticsManager.currentScreen =
                    this::class.getFullName()
                analyticsManager.trackScreen(analyticsManager.currentScreen)
            }
        }
    }

    open fun isScreenTrackingEnabled(): Boolean = true

    open val isAnalyticsEnabled: Boolean = true

    val stateLiveData: MutableLiveData<STATE> = MutableLiveData()

    val transitionLiveData: EventLiveData<TRANSITION> = EventLiveData()

    fun getState(): LiveData<STATE> = stateLiveData

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
