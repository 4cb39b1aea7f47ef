package app.base

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import binding.ListenerType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisaradio.replicapp.m80.R
import permission.PermissionFlowListener
import permission.PermissionHelper
import playlist.PlaylistDialogManager

/**
 * Bottom sheet that restores STATE into its view model and observes state and transitions through
 * the view lifecycle.
 */
abstract class BaseBottomSheet<STATE : Parcelable, TRANSITION, BINDING: ListenerType> : BottomSheetDialogFragment(), PermissionFlowListener {

    private var _binding: BINDING? = null

    private val lazyNavigator by lazy { PlaylistDialogManager(this) }

    private val permissionHelper by lazy {
        PermissionHelper(this, this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        permissionHelper.handleResult(grantResults, requestCode)
    }

    override fun onPermissionRequestSkipped(requestCode: Int) {

    }

    override fun onPermissionFlowDone() {

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it is called here in
        // onCreate.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.ContextualBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Restored before observing so the first delivered state is the saved one. The cast
            // requires stateLiveData to be a MutableLiveData.
            val restored = savedInstanceState.getParcelable<STATE>("state")
            restored?.let { (getViewModel().stateLiveData as MutableLiveData<STATE>).value = it }
        }

        onPreSetup()
        // viewLifecycleOwner drops these observers in onDestroyView, so a recreated view does not
        // observe twice.
        getViewModel().getState().observe(viewLifecycleOwner, LambdaObserver { state ->
            onStateChanged(state as STATE)
        })
        getViewModel().transitionLiveData.observe(viewLifecycleOwner, LambdaObserverB { transition ->
            onTransition(transition as TRANSITION)
        })
        onSetupComplete()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragment?.let {
            onAttachParent(it)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skip showing once the manager has saved its state.
        if (!manager.isStateSaved) {
            // Committing after the state is saved would throw, so the request is silently dropped.
            super.show(manager, tag)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container, because the fragment manager adds the returned root
        // itself.
        return getBindingInflater().invoke(inflater, container, false).apply { _binding = this }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the fragment from holding views after they are destroyed.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getViewModel().getState().value?.let {
            outState.putParcelable("state", it as Parcelable?)
        }
    }


    abstract fun getViewModel(): BaseViewModel<STATE, TRANSITION>

    abstract fun onSetupComplete()
    abstract fun onPreSetup()
    abstract fun onStateChanged(state : STATE)
    abstract fun onTransition(transition : TRANSITION)
    open fun onAttachParent(parentFragment: Fragment){}

    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> BINDING
}
