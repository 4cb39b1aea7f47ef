/*
 * Gives dialog fragments a shared lifecycle built on a view binding and a BaseViewModel.
 * onCreateView inflates the binding. onViewCreated puts back any saved state, runs setupView,
 * observes the state and transition streams on the view lifecycle, then runs setupListeners.
 * Parcelable states are written out on save so they survive recreation, and the screen is tracked
 * on every start.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import analytics2.AnalyticsTracker
import org.koin.android.ext.android.get
import permissions.PermissionHandler
import permissions.PermissionResultListener

@Suppress("UNCHECKED_CAST")
abstract class BaseBindingFragment<STATE, TRANSITION, BINDING : ViewBinding, VM : BaseViewModel<*, *>> :
    DialogFragment(),
    PermissionResultListener {

    abstract val viewModel: VM

    /**
     * The getter gets a different JVM name so it does not clash with getPermissionHandler() below.
     * The handler is built on first use, with this fragment as both its host and its listener.
     */
    @get:JvmName("permissionHandlerValue")
    val permissionHandler by lazy { PermissionHandler(this, this) }

    /**
     * Resolved from Koin on first access, without locking.
     */
    val analytics: AnalyticsTracker by lazy(LazyThreadSafetyMode.NONE) { get() }

    var binding: BINDING? = null

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Only the grant results and request code are passed on; the permission names are not.
        permissionHandler.handleResult(grantResults, requestCode)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        savedInstanceState?.run {
            // This runs before the observers are attached, so the first state rendered is the
            // saved one.
            getParcelable<Parcelable>(KEY_STATE)?.let { (viewModel.stateLiveData as MutableLiveData<Any?>).value = it }
        }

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
    }

    /**
     * Called from onAttach with the parent fragment, when there is one.
     */
    open fun onParentFragmentAttached(parentFragment: Fragment) {}

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // parentFragment is non-null only when this fragment is nested in another one, so
        // top-level dialogs never reach the hook.
        parentFragment?.let { onParentFragmentAttached(it) }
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
     * Clears the binding reference.
     */
    final override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (viewModel.getState().value as? Parcelable)?.let {
            outState.putParcelable(KEY_STATE, it)
        }
    }

    final override fun onStart() {
        super.onStart()
        // This runs on every start, so the screen is tracked again each time the dialog comes back
        // to the foreground.
        viewModel.trackScreen()
    }

    override fun onPermissionsGranted(requestCode: Int) {}

    /**
     * Both are final and empty, so subclasses cannot react to skipped requests or to the end of
     * the permission flow.
     */
    final override fun onPermissionRequestSkipped(requestCode: Int) {}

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

    fun getPermissionHandler() = permissionHandler

    companion object {
        private const val KEY_STATE = "state"
    }
}
