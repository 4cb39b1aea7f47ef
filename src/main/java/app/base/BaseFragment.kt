/*
 * Base for plain fragments, with the same binding inflation, state restore and observe order, but
 * with most lifecycle overrides left open. It also tags crash reports with the current screen and
 * tracks the screen once per view creation. It owns a lazily made PlaylistDialogManager, which
 * setLoading uses to show or dismiss a loading dialog. Permission results go to a lazy
 * PermissionHandler, which three alias properties also expose.
 */
package app.base

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import analytics2.AnalyticsTracker
import app.loadingdialog.LoadingDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import navigation.PlaylistDialogManager
import org.koin.android.ext.android.get
import permissions.PermissionHandler
import permissions.PermissionResultListener

@Suppress("UNCHECKED_CAST")
abstract class BaseFragment<BINDING : ViewBinding, VM : BaseViewModel<*, *>, STATE, TRANSITION> : Fragment(),
    PermissionResultListener {

    abstract val viewModel: VM

    /**
     * JvmName avoids a clash with getNavigator(). The manager is created on first use and the same
     * one is reused afterwards.
     */
    @get:JvmName("navigatorValue")
    val navigator by lazy {
        PlaylistDialogManager(this)
    }

    @get:JvmName("permissionHandlerValue")
    val permissionHandler by lazy {
        PermissionHandler(this, this)
    }

    /**
     * All three aliases return the same handler instance.
     */
    val permissionHelper get() = permissionHandler
    val permissionsHelper get() = permissionHandler
    val permissionManager get() = permissionHandler

    /**
     * Renamed so the getter does not clash with getAnalytics().
     */
    @get:JvmName("analyticsValue")
    val analytics: AnalyticsTracker by lazy(LazyThreadSafetyMode.NONE) {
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

    /**
     * This is open, so an override must call super, or state restore, the observers and screen
     * tracking are lost.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        savedInstanceState?.run {
            getParcelable<Parcelable>(KEY_STATE)?.let { (viewModel.stateLiveData as MutableLiveData<Any?>).value = it }
        }

        // Set on each view creation, so crash reports carry the fragment's toString for the last
        // view created.
        FirebaseCrashlytics.getInstance().setCustomKey("screen", this.toString())

        setupView()

        (viewModel.getState() as LiveData<Any?>).observe(
            viewLifecycleOwner,
            Observer { renderState(it as STATE) },
        )

        (viewModel.transitionLiveData as LiveData<Any?>).observe(
            viewLifecycleOwner,
            Observer { handleTransition(it as TRANSITION) },
        )

        setupListeners()

        // Tracked once per view creation, not on each start.
        viewModel.trackScreen()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = getBindingInflater().invoke(inflater, container, false)
        return binding!!.root
    }

    /**
     * Overrides must call super so that binding is cleared when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (viewModel.getState().value as? Parcelable)?.let {
            outState.putParcelable(KEY_STATE, it)
        }
    }

    override fun onPermissionsGranted(requestCode: Int) {}

    override fun onPermissionRequestSkipped(requestCode: Int) {}

    final override fun onPermissionFlowDone() {}

    abstract fun getBindingInflater(): (
        inflater: LayoutInflater,
        root: ViewGroup?,
        attachToRoot: Boolean,
    ) -> BINDING

    open fun setupView() {}

    open fun setupListeners() {}

    /** Gets each state; by default hands it to restoreState. */
    open fun renderState(state: STATE) = restoreState(state)

    open fun restoreState(state: STATE) {}

    /** Gets each transition; by default hands it to onTransition. */
    open fun handleTransition(transition: TRANSITION) = onTransition(transition)

    open fun onTransition(transition: TRANSITION) {}

    fun getAnalytics() = analytics

    fun getNavigator() = navigator

    /**
     * This never returns null; it returns the same lazy navigator as getNavigator().
     */
    fun requireNavigator() = navigator

    fun getPermissionHandler() = permissionHandler

    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            navigator.show(LoadingDialogFragment(), DIALOG_LOADING_TAG)
        } else {
            // Dismisses whatever navigator.currentDialog() returns, if anything, without checking
            // the loading tag.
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
