/*
 * Hosts the login flow's fragments and acts as the host they reach by casting their context to one
 * of the listener interfaces it implements. It has no view model of its own. When a fragment asks
 * for the home screen, it navigates there and finishes itself. It passes sign-in results for
 * request code 101 to the shared GoogleSignInLauncher, and it tells fragments whether login was
 * opened from the rationale by reading the "entryArg" intent extra.
 */
package com.nordetor.radio.presentation.login

import android.content.Intent
import android.view.LayoutInflater
import analytics2.AnalyticsTracker
import app.base.BaseActivity
import base.BaseViewModel
import app.databinding.LoginActivityBinding
import com.nordetor.radio.presentation.home.HomeActivity
import com.nordetor.radio.presentation.login.loginrs.LoginRSFragment
import com.nordetor.radio.presentation.login.loginuserpassword.LoginFragment
import com.nordetor.radio.presentation.profile.mydata.MyDataFragment
import com.nordetor.radio.presentation.register.ScreenCompleteFragment
import loginentry.LoginEntryProvider
import navigation.NavigationRequest
import org.koin.android.ext.android.inject
import app.signin.GoogleSignInLauncher

class LoginActivity :
    BaseActivity<LoginActivityBinding, BaseViewModel<Any, Any>, Any, Any>(),
    LoginFragment.LoginFragmentListener,
    LoginFragment.RetryListener,
    LoginRSFragment.LoginRSHost,
    LoginRSFragment.LoginRSNavigator,
    ScreenCompleteFragment.Listener,
    LoginEntryProvider,
    MyDataFragment.DismissListener {

    /**
     * Comes from the same getInstance call that LoginRSFragment uses, so a result forwarded here
     * reaches that launcher.
     */
    private val callbackManager = GoogleSignInLauncher.getInstance()

    private val analyticsTracker: AnalyticsTracker by inject()

    override fun getViewModel(): BaseViewModel<Any, Any>? = null

    /**
     * Called by LoginRSFragment on an Idle transition; finish removes the login screen so back
     * does not return to it.
     */
    override fun navigateToHome() {
        navigator.navigate(NavigationRequest(HomeActivity::class.java, null))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are left to the base class only.
        if (requestCode == 101) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Defaults to true: no extras, or extras without a LoginEntry under "entryArg", give true,
     * while an entry such as LoginEntry.OnLogin() gives its fromRationale, here false.
     */
    override fun isFromRationale(): Boolean = intent?.extras?.run {
        getParcelable<LoginEntry>("entryArg")?.fromRationale ?: true
    } ?: true

    override fun createBindingInflater(): (LayoutInflater) -> LoginActivityBinding =
        LoginActivityBinding::inflate
}
