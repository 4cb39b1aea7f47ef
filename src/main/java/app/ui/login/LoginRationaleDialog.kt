/*
 * Shows a dialog that asks the user to log in or create an account, using a binding base fragment
 * and a Koin-provided view model. Inflation checks every required child view before binding.
 * setupView bolds and underlines the login phrase and saves origin and product to preferences.
 * setupListeners hands the four controls to shared click listeners, which post
 * LoginRationaleTransition values to the view model's transitionLiveData. handleTransition turns
 * Dismiss into closing the dialog and OpenLogin into replacing the task with LoginActivity.
 */
package app.ui.login

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import app.base.BaseBindingFragment
import app.databinding.LoginRationaleDialogBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.nordetor.radio.presentation.login.LoginActivity
import com.nordetor.radio.presentation.login.LoginEntry
import com.prisaradio.replicapp.m80.R

/**
 * fragmentName becomes the analytics current screen on dismissal. origin and product are written
 * to preferences in setupView.
 */
class LoginRationaleDialog constructor(
    val fragmentName: String,
    val origin: String,
    val product: String
) : BaseBindingFragment<Parcelable, Any, LoginRationaleDialogBinding, LoginRationaleViewModel>() {

    /**
     * NONE skips synchronization, so the view model must first be read from a single thread.
     */
    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = LoginRationaleViewModel::class)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run in onCreate, before the dialog is built, for DialogTheme to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun getBindingInflater(): (@ParameterName(name = "inflater") LayoutInflater, @ParameterName(
        name = "parent"
    ) ViewGroup?, @ParameterName(name = "attachToParent") Boolean) -> LoginRationaleDialogBinding {
        // The view is inflated detached and added by hand only when attachToParent is set. That
        // case requires a non-null parent.
        return bind@{ inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean ->
            val view = inflater.inflate(R.layout.login_rationale_dialog, parent, false)
            if (attachToParent) {
                parent!!.addView(view)
            }
            // i always holds the ID being checked, so the exception names the first missing view.
            // For example, if acceptBtn exists but bottomHeaderV does not, the message names
            // bottomHeaderV.
            var i = R.id.acceptBtn
            val acceptBtnV = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.acceptBtn)
            if (acceptBtnV != null) {
                i = R.id.bottomHeaderV
                val bottomHeaderV = ViewBindings.findChildViewById<View>(view, R.id.bottomHeaderV)
                if (bottomHeaderV != null) {
                    i = R.id.cancelBtn
                    val cancelBtnV = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.cancelBtn)
                    if (cancelBtnV != null) {
                        i = R.id.closeIv
                        val closeIvV = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.closeIv)
                        if (closeIvV != null) {
                            i = R.id.descriptionTv
                            val descriptionTvV = ViewBindings.findChildViewById<TextView>(view, R.id.descriptionTv)
                            if (descriptionTvV != null) {
                                i = R.id.headerLogoIv
                                val headerLogoIvV =
                                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.headerLogoIv)
                                if (headerLogoIvV != null) {
                                    i = R.id.headerTv
                                    val headerTvV = ViewBindings.findChildViewById<TextView>(view, R.id.headerTv)
                                    if (headerTvV != null) {
                                        i = R.id.headerV
                                        val headerVV = ViewBindings.findChildViewById<View>(view, R.id.headerV)
                                        if (headerVV != null) {
                                            i = R.id.loginTv
                                            val loginTvV =
                                                ViewBindings.findChildViewById<TextView>(view, R.id.loginTv)
                                            if (loginTvV != null) {
                                                i = R.id.titleTv
                                                val titleTvV = ViewBindings.findChildViewById<TextView>(view, R.id.titleTv)
                                                if (titleTvV != null) {
                                                    // All ten child views are required to exist.
                                                    return@bind LoginRationaleDialogBinding.bind(view)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // getResourceName turns the numeric ID into its resource name for the message.
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(i)))
        }
    }


    override fun restoreState(state: Parcelable) {
        state as LoginRationaleState
    }

    override fun setupView() {
        // If binding or loginTv is null, only the styling is skipped; the preference writes below
        // still run.
        binding?.loginTv?.let {
            val spanText = getString(R.string.login_rationale_login)
            // A login text that lacks spanText is left plain. For example, a 10-character match at
            // index 20 spans 20–30.
            val startPos = it.text.indexOf(spanText)
            if (startPos < 0) return@let
            val endPos = startPos + spanText.length
            val span = SpannableString(it.text)
            // INCLUSIVE_EXCLUSIVE extends both spans over text inserted at their start, but not at
            // their end.
            span.setSpan(UnderlineSpan(), startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            span.setSpan(StyleSpan(Typeface.BOLD), startPos, endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            it.text = span
        }
        // origin and product are stored under the keys "origin" and "product", one edit each.
        viewModel.sharedPreferences.storage.editor.putString("origin", origin).apply()
        viewModel.sharedPreferences.storage.editor.putString("product", product).apply()
    }

    override fun setupListeners() {
        // Each control gets kind 0 of a different listener. Close and cancel both post Dismiss,
        // and accept and the login text both post OpenLogin, each with its own analytics labels.
        binding?.closeIv?.setOnClickListener(
            RegisterClickListener(this, 0)
        )
        binding?.cancelBtn?.setOnClickListener(
            DialogClickListener(this, 0)
        )
        binding?.acceptBtn?.setOnClickListener(
            PasswordClickListener(this, 0)
        )
        binding?.loginTv?.setOnClickListener(
            FragmentClickListener(this, 0)
        )
    }

    override fun handleTransition(event: Any) {
        val transition = event as LoginRationaleTransition
        when (transition) {
            is LoginRationaleTransition.Dismiss -> {
                // The analytics current screen is set back to fragmentName before the dialog goes
                // away.
                viewModel.analytics.currentScreen = fragmentName
                dismiss()
            }

            is LoginRationaleTransition.OpenLogin -> {
                // finishAffinity closes the host activity and those below it in the task, and is
                // skipped when no activity is attached. Only then does LoginActivity start.
                activity?.finishAffinity()
                val loginActivityIntent = Intent(context, LoginActivity::class.java).apply {
                    // CLEAR_TASK with NEW_TASK starts LoginActivity as the root of a fresh task.
                    // LoginEntry.Home(true) is passed under "entryArg".
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("entryArg", LoginEntry.Home(true))
                }
                startActivity(loginActivityIntent)
            }

            else -> {}
        }
    }
}
