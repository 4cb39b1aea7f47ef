/*
 * Password change screen. It shows a subtitle with a tappable profile link and, when its view
 * model emits a Password transition, opens that URL in an app that handles ACTION_VIEW.
 * setupListeners builds the text by appending the link string to the subtitle, then turns only
 * that link into a span handled by PasswordLinkClickListener. The view model is fetched from Koin
 * on first access.
 */
package com.nordetor.radio.presentation.profile.mydata.personaldata.password

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseFragment
import app.databinding.PasswordChangeFragmentBinding
import com.prisaradio.replicapp.m80.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import passwordchange.PasswordChangeState
import passwordchange.PasswordLinkClickListener
import app.ui2.SpanUtils

class PasswordChangeFragment :
    BaseFragment<PasswordChangeFragmentBinding, PasswordChangeViewModel, PasswordChangeState, PasswordChangeTransition>() {
    override val viewModel: PasswordChangeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = PasswordChangeViewModel::class)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PasswordChangeFragmentBinding =
        PasswordChangeFragmentBinding::inflate

    override fun setupListeners() {
        val profileChangeLink = resources.getString(R.string.profile_change_password_subtitle_url)
        val content =
            resources.getString(R.string.profile_change_password_subtitle) + " " + profileChangeLink
        binding?.tvPassword?.text = with(SpanUtils) {
            content.linkifyText(
                arrayOf(createLinkPair(profileChangeLink, PasswordLinkClickListener(this@PasswordChangeFragment))),
                textColor = Color.BLACK
            )
        }
        // Without LinkMovementMethod, the TextView does not pass taps to its clickable spans.
        binding?.tvPassword?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setupView() {
    }

    override fun renderState(state: PasswordChangeState) {
    }

    override fun handleTransition(transition: PasswordChangeTransition) {
        when (transition) {
            is PasswordChangeTransition.Password -> {
                // ACTION_VIEW with the parsed URI lets the system pick the app that handles it.
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.data = Uri.parse(transition.profileUrl)
                startActivity(browserIntent)
            }
        }
    }
}
