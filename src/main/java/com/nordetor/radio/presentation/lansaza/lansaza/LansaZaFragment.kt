/*
 * Hosts the splash flow: the view model emits SplashEvent values, which handleTransition turns
 * into splash image loading, a connection error dialog, the Didomi consent notice, a notification
 * permission request or navigation to the block screen. When the notice is shown,
 * DidomiReadyListener and ConsentEventListener lead back to requestNotificationPermission, which
 * then asks the view model to finish the splash. Outcome events reach the host activity through
 * SplashListener, which is set in onAttach only if the activity implements it and cleared in
 * onDetach.
 */
package com.nordetor.radio.presentation.lansaza.lansaza

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.base.PermissionRequester
import coil.load
import com.nordetor.radio.Los40Application
import app.databinding.LansaZaFragmentBinding
import com.prisaradio.replicapp.m80.R
import consent.DidomiReadyListener
import dialog.ErrorDialogData
import io.didomi.sdk.Didomi
import org.koin.androidx.viewmodel.ext.android.viewModel
import splash.LansaZaState
import splash.SplashImageListener

class LansaZaFragment :
    BaseFragment<LansaZaFragmentBinding, LansaZaViewModel, LansaZaState, SplashEvent>() {

    /**
     * Stays null when the host does not implement SplashListener, and the safe calls then drop
     * outcome events without any effect.
     */
    var listener: SplashListener? = null
    override val viewModel: LansaZaViewModel by viewModel()

    interface SplashListener {
        fun onSplashFinished(goToWalkthrough: Boolean)
        fun onAppUpdate(goToWalkthrough: Boolean)
        fun onNetworkError(goToWalkthrough: Boolean)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> LansaZaFragmentBinding =
        LansaZaFragmentBinding::inflate


    override fun setupListeners(){}

    override fun setupView(){}

    override fun restoreState(state: LansaZaState) {}

    override fun handleTransition(transition: SplashEvent) {
        // Each outcome event passes goToWalkthrough through unchanged: OnBoarding goes to
        // onSplashFinished, OnLogin to onNetworkError and OnHome to onAppUpdate.
        when (transition) {
            is SplashEvent.OnBoarding -> listener?.onSplashFinished(transition.goToWalkthrough)
            is SplashEvent.OnLogin -> listener?.onNetworkError(transition.goToWalkthrough)
            is SplashEvent.OnHome -> listener?.onAppUpdate(transition.goToWalkthrough)
            is SplashEvent.Idle -> requireNavigator().showDialog(
                dialogData = ErrorDialogData(
                    title = resources.getString(R.string.error_conexion_title),
                    description = resources.getString(R.string.error_conexion_description),
                    primaryButton = resources.getString(R.string.general_accept),
                    icon = context?.let { ContextCompat.getDrawable(it, R.drawable.ic_icon_error_conection) }
                ),
                tag = ""
            )
            is SplashEvent.Splash -> {

                // When the view is already gone the binding is null and no image is loaded.
                binding?.image?.let { imageView ->
                    imageView.load(transition.value.image) {
                        // SplashImageListener receives Coil's request callbacks together with this
                        // fragment and the Splash event that started the load.
                        listener(SplashImageListener(this@LansaZaFragment, transition))
                    }
                }

            }
            is SplashEvent.Didomi2 -> {
                // The consent notice is shown first when Didomi is available; otherwise go on with the permission request
                if (transition.showDidomi && !(requireActivity().application as Los40Application).didomiInitFailed) {
                    // Didomi calls the ready listener once its SDK has finished initialising, so
                    // the notice is not shown before then.
                    Didomi.getInstance().onReady(DidomiReadyListener(this))
                } else {
                    requestNotificationPermission()
                }
            }
            is SplashEvent.Ready -> findNavController().navigate(
                R.id.action_lansaZaFragment_to_blockScreenFragment,
                Bundle(),
                null
            )
        }
    }

    /**
     * Called from the Didomi2 branch and from ConsentEventListener.hideNotice; finishSplash runs
     * at once when the permission is already granted, otherwise after the permission request
     * returns.
     */
    fun requestNotificationPermission() {
        val currentContext = context
        if (
            currentContext != null &&
            ContextCompat.checkSelfPermission(
                currentContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            (activity as? PermissionRequester)?.requestPermissions(
                arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            ) {
                // The callback receives no result, so a denial does not stop the splash from
                // finishing.
                viewModel.finishSplash(requireContext())
            }
        } else {
            viewModel.finishSplash(requireContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SplashListener) {
            listener = context
        }
    }
    override fun onDetach() {
        super.onDetach()
        // Clearing the reference means events arriving after detach reach no activity.
        listener = null
    }
}
