package app.base

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import analytics2.AnalyticsTracker
import app.loadingdialog.LoadingDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import navigation.PlaylistDialogManager
import org.koin.android.ext.android.get
import permissions.PermissionHandler
import permissions.PermissionResultListener
import tracking.Tracker

/**
 * Fragment counterpart of BaseBindingFragment, with the same state restore and render cycle plus a
 * loading dialog, navigation access and a crash-report screen key.
 */
abstract class BaseFragment<STATE : Parcelable, TRANSITION, BINDING : ViewBinding> : Fragment(),
    PermissionResultListener {

    private val navigator by lazy {
        PlaylistDialogManager(this)
    }

    private val permissionHandler by lazy {
        PermissionHandler(this, this)
    }

    private val tracker by lazy {
        Tracker()
    }

    /**
     * Resolved from Koin on first use without synchronization, so access must stay on one thread.
     */
    private val analytics: AnalyticsTracker by lazy(LazyThreadSafetyMode.NONE) {
        get<AnalyticsTracker>()
    }

    var binding: BINDING? = null

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        permissionHandler.handleResult(grantResults, requestCode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        savedInstanceState?.run {
            getParcelable<STATE>(KEY_STATE)?.let { getViewModel().stateLiveData.value = it }
        }

        // Crash reports carry the most recently created screen, keyed by this fragment's toString.
        FirebaseCrashlytics.getInstance().setCustomKey("screen", this.toString())

        setupView()

        getViewModel().getState().observe(
            viewLifecycleOwner,
            Observer { renderState(it) },
        )

        getViewModel().transitionLiveData.observe(
            viewLifecycleOwner,
            Observer { handleTransition(it) },
        )

        setupListeners()

        // Unlike BaseBindingFragment, tracking runs once per view creation, not on every onStart.
        getViewModel().trackScreen()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = getBindingInflater().invoke(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getViewModel().getState().value?.let {
            outState.putParcelable(KEY_STATE, it)
        }
    }

    /**
     * Subclasses may override the skipped callback; onPermissionFlowDone is final and stays empty.
     */
    override fun onPermissionRequestSkipped(requestCode: Int) {}

    final override fun onPermissionFlowDone() {}

    abstract fun getBindingInflater(): (
        inflater: LayoutInflater,
        root: ViewGroup?,
        attachToRoot: Boolean,
    ) -> BINDING

    abstract fun getViewModel(): BaseViewModel<STATE, TRANSITION>

    abstract fun setupView()

    abstract fun setupListeners()

    abstract fun renderState(state: STATE)

    abstract fun handleTransition(transition: TRANSITION)

    fun getAnalytics() = analytics

    fun getNavigator() = navigator

    fun getPermissionHandler() = permissionHandler

    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            navigator.show(LoadingDialogFragment(), DIALOG_LOADING_TAG)
        } else {
            // Hiding does not look the dialog up by tag: it dismisses the navigator's current
            // dialog, and does nothing if there is none.
            navigator.currentDialog()?.dismiss()
        }
    }

    interface BackPressListener {
        fun onBackPressed2(): Boolean
    }

    companion object {
        private const val KEY_STATE = "state"
        private const val DIALOG_LOADING_TAG = "loading"
    }
}
