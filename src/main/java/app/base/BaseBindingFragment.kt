package app.base

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import permissions.PermissionHandler
import permissions.PermissionResultListener

/**
 * Base for dialog fragments that inflate a view binding and render a Parcelable STATE from a
 * BaseViewModel, with TRANSITION events handled separately.
 */
abstract class BaseBindingFragment<STATE : Parcelable, TRANSITION, BINDING : ViewBinding> :
    DialogFragment(),
    PermissionResultListener {

    private val permissionHandler by lazy { PermissionHandler(this, this) }

    var binding: BINDING? = null

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        permissionHandler.handleResult(grantResults, requestCode)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state goes into the view model before the observers attach, so the first
        // renderState call already sees the restored value.
        savedInstanceState?.run {
            getParcelable<STATE>(KEY_STATE)?.let { getViewModel().stateLiveData.value = it }
        }

        setupView()

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // registered again when it is recreated.
        getViewModel().getState().observe(
            viewLifecycleOwner,
            Observer { renderState(it) },
        )

        getViewModel().transitionLiveData.observe(
            viewLifecycleOwner,
            Observer { handleTransition(it) },
        )

        setupListeners()
    }

    /**
     * Called from onAttach with the parent fragment, when there is one.
     */
    open fun onParentFragmentAttached(parentFragment: Fragment) {}

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only nested fragments get this callback; a fragment with no parent never receives it.
        parentFragment?.let { onParentFragmentAttached(it) }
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

    /**
     * Clears the binding reference.
     */
    final override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When no state was ever set, nothing is saved, and a later restore leaves the view
        // model's value as it is.
        getViewModel().getState().value?.let {
            outState.putParcelable(KEY_STATE, it)
        }
    }

    final override fun onStart() {
        super.onStart()
        // Tracking runs on every start, so coming back to the screen tracks it again.
        getViewModel().trackScreen()
    }

    final override fun onPermissionRequestSkipped(requestCode: Int) {}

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

    companion object {
        private const val KEY_STATE = "state"
    }
}
