/*
 * Hosts the avatar fragment and, as its Listener, opens the system content picker for images. The
 * picked file is read whole, Base64-encoded without line breaks and handed to the view model of
 * the fragment in userAvatarContainer. The activity has no view model of its own.
 */
package com.nordetor.radio.presentation.profile.mydata.useravatar

import android.util.Base64
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import app.base.BaseActivity
import app.databinding.UserAvatarActivityBinding
import base.BaseViewModel
import com.prisaradio.replicapp.m80.R

/** Hosts the avatar screen and opens the photo album for it. */
class UserAvatarActivity : BaseActivity<UserAvatarActivityBinding, BaseViewModel<Any, Any>, Any, Any>(), UserAvatarFragment.Listener {

    /**
     * Registered in a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires. A cancelled pick gives a null uri and returns with no effect;
     * so does a stream that cannot be opened, or a container that does not hold a
     * UserAvatarFragment.
     */
    private val albumLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val bytes = uri?.let { contentResolver.openInputStream(it)?.use { s -> s.readBytes() } } ?: return@registerForActivityResult
        (supportFragmentManager.findFragmentById(R.id.userAvatarContainer) as? UserAvatarFragment)
            ?.viewModel?.onAvatarPicked(Base64.encodeToString(bytes, Base64.NO_WRAP))
    }

    override fun selectImageFromAlbum() = albumLauncher.launch("image/*")

    override fun getViewModel(): BaseViewModel<Any, Any>? = null

    override fun createBindingInflater(): (LayoutInflater) -> UserAvatarActivityBinding = UserAvatarActivityBinding::inflate
}
