/*
 * Shows the avatar from the view model's state and lets the user go back or pick a new image. The
 * host activity is taken as the Listener when the fragment attaches. The album button goes through
 * permissionsManager: on Android 10 and later it opens the picker directly, and on older versions
 * it first asks for the storage permission and opens the picker from onPermissionsGranted.
 */
package com.nordetor.radio.presentation.profile.mydata.useravatar

import android.Manifest
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseFragment
import app.databinding.UserAvatarFragmentBinding
import images.setBase64Image
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Avatar screen: shows the picked avatar; album and back buttons. */
class UserAvatarFragment : BaseFragment<UserAvatarFragmentBinding, UserAvatarViewModel, AvatarUpdateState, Any>() {

    interface Listener {
        fun selectImageFromAlbum()
    }

    var listener: Listener? = null

    override val viewModel: UserAvatarViewModel by viewModel()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> UserAvatarFragmentBinding =
        UserAvatarFragmentBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is null when the host does not implement Listener, and then the album button does
        // nothing.
        listener = context as? Listener
    }

    override fun setupListeners() {
        binding?.run {
            ivBack.setOnClickListener { activity?.finish() }
            btnAlbum.setOnClickListener { permissionsManager() }
        }
    }

    /** Asks for storage access on older versions; the album opens once it is granted or not needed. */
    fun permissionsManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listener?.selectImageFromAlbum()
            return
        }
        // Uses request code 1; the picker opens only if onPermissionsGranted is called.
        permissionHandler.requestPermissions(1, listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    override fun onPermissionsGranted(requestCode: Int) {
        listener?.selectImageFromAlbum()
    }

    override fun restoreState(state: AvatarUpdateState) {
        // Only UpdateAvatar states change the image; any other state leaves it as it was.
        if (state is AvatarUpdateState.UpdateAvatar) binding?.ivAvatar?.let { setBase64Image(it, state.base64) }
    }
}
