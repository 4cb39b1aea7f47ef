/*
 * Provides a generic bottom-sheet base that applies a fixed dialog theme, keeps a view binding
 * only while the view exists, and sends a view model's state and transition LiveData to hooks that
 * subclasses can override. onViewCreated restores a saved Parcelable state into the view model,
 * calls onPreSetup, observes both LiveData against viewLifecycleOwner, and then calls
 * onSetupComplete. onSaveInstanceState writes the current state back under the same "state" key
 * when it is Parcelable. Permission results go to PermissionHelper, and the listener callbacks
 * here are empty for subclasses to fill in.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisaradio.replicapp.m80.R
import permission.PermissionFlowListener
import permission.PermissionHelper
import playlist.PlaylistDialogManager

/**
 * The type parameters are ordered binding, state, transition, view model, which differs from
 * BaseActivity's order.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseBottomSheet<BINDING : ViewBinding, STATE, TRANSITION, VM : BaseViewModel<*, *>> : BottomSheetDialogFragment(), PermissionFlowListener {

    abstract val viewModel: VM

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> BINDING

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the view does not
     * exist.
     */
    var binding: BINDING? = null

    val navigator by lazy { PlaylistDialogManager(this) }

    /**
     * Created on first use with this sheet passed both as the fragment and as the listener.
     */
    val permissionHelper by lazy {
        PermissionHelper(this, this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Passes only the request code and grant results to permissionHelper, which has this sheet
        // as its listener.
        permissionHelper.handleResult(grantResults, requestCode)
    }

    override fun onPermissionsGranted(requestCode: Int) {}

    override fun onPermissionRequestSkipped(requestCode: Int) {

    }

    override fun onPermissionFlowDone() {

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created; onCreate comes before onCreateDialog, so
        // the theme applies.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.ContextualBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Restores the state before the observers attach, so the first render receives the
            // restored value.
            val restored = savedInstanceState.getParcelable<Parcelable>("state")
            restored?.let { (viewModel.stateLiveData as MutableLiveData<Any?>).value = it }
        }

        // Observing through viewLifecycleOwner removes the observers when the view is destroyed,
        // so a recreated view registers new ones instead of duplicating them.
        onPreSetup()
        (viewModel.getState() as LiveData<Any?>).observe(viewLifecycleOwner, LambdaObserver { state ->
            renderState(state as STATE)
        })
        (viewModel.transitionLiveData as LiveData<Any?>).observe(viewLifecycleOwner, LambdaObserverB { transition ->
            handleTransition(transition as TRANSITION)
        })
        onSetupComplete()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttachParent is called only when this sheet is nested inside a parent fragment.
        parentFragment?.let {
            onAttachParent(it)
        }
    }

    /**
     * The base show commits a fragment transaction, and that commit throws IllegalStateException
     * once state has been saved.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Skip showing once the manager has saved its state.
        if (!manager.isStateSaved) {
            super.show(manager, tag)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the dialog adds the returned root view itself.
        return bindingInflater.invoke(inflater, container, false).apply { binding = this }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view tree while the fragment instance may still live
        // on.
        binding = null
    }

    /**
     * State is saved only when the current value is Parcelable.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (viewModel.getState().value as? Parcelable)?.let {
            outState.putParcelable("state", it)
        }
    }


    open fun onSetupComplete() {}
    open fun onPreSetup() {}

    /** Gets each state; by default hands it to onStateChanged. */
    open fun renderState(state: STATE) = onStateChanged(state)
    open fun onStateChanged(state : STATE) {}

    /** Gets each transition; by default hands it to onTransition. */
    open fun handleTransition(transition: TRANSITION) = onTransition(transition)
    /**
     * Does nothing by default, unlike BaseActivity, which forwards transitions to a Renderer.
     */
    open fun onTransition(transition : TRANSITION) {}
    open fun onAttachParent(parentFragment: Fragment){}
}
