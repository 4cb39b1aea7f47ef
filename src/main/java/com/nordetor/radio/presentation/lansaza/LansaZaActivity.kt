/*
 * Hosts the splash flow in a navigation host and, as LansaZaFragment's SplashListener, picks the
 * next activity when the fragment reports an outcome. After starting it, the activity finishes
 * itself so it leaves the back stack. Each callback sends the user to the walkthrough when
 * showWalkthrough is true. Otherwise, a finished splash opens onboarding, an app update opens
 * home, and a network error opens login. Back is ignored while the block screen destination is
 * current.
 */
package com.nordetor.radio.presentation.lansaza

import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.navigation.findNavController
import app.base.BaseActivity
import base.BaseViewModel
import app.databinding.LansaZaActivityBinding
import com.nordetor.radio.presentation.lansaza.lansaza.LansaZaFragment
import com.nordetor.radio.presentation.home.HomeActivity
import com.nordetor.radio.presentation.login.LoginActivity
import com.nordetor.radio.presentation.login.LoginEntry
import com.nordetor.radio.presentation.onboarding.OnBoardingActivity
import com.nordetor.radio.presentation.walkthrough.WalkThroughActivity
import com.prisaradio.replicapp.m80.R
import navigation.NavigationRequest
import parcelable.ParcelableEvent.Idle
import walkthrough.WalkThroughArgs.WalkThroughEntry

class LansaZaActivity : BaseActivity<LansaZaActivityBinding, BaseViewModel<Any, Any>, Any, Any>(), LansaZaFragment.SplashListener {

    override fun onSplashFinished(showWalkthrough: Boolean) {
        if (showWalkthrough) {
            helper.navigate(
                NavigationRequest(
                    target = WalkThroughActivity::class.java,
                    entryArgs = WalkThroughEntry
                )
            )
        } else {
            helper.navigate(
                NavigationRequest(
                    target = OnBoardingActivity::class.java,
                    entryArgs = Idle
                )
            )
        }
        // finish runs after navigate so this activity does not remain under the next screen.
        finish()
    }

    override fun onAppUpdate(showWalkthrough: Boolean) {
        if (showWalkthrough) {
            helper.navigate(
                NavigationRequest(
                    target = WalkThroughActivity::class.java,
                    entryArgs = WalkThroughEntry
                )
            )
        } else {
            // entryArgs is null, so home opens with no entry argument.
            helper.navigate(
                NavigationRequest(
                    target = HomeActivity::class.java,
                    entryArgs = null
                )
            )
        }
        finish()
    }

    override fun onNetworkError(showWalkthrough: Boolean) {
        // Unlike the other callbacks, this builds the Intent directly and puts args under
        // "entryArg" instead of going through helper.navigate.
        with(helper) {
            val args: Parcelable
            val target = if (showWalkthrough) {
                args = WalkThroughEntry
                WalkThroughActivity::class.java
            } else {
                // showWalkthrough is always false in this branch, so OnLogin always receives
                // false.
                args = LoginEntry.OnLogin(showWalkthrough)
                LoginActivity::class.java
            }

            context.startActivity(
                Intent(context, target).apply {
                    putExtra("entryArg", args)
                }
            )
        }
        finish()
    }

    override fun onBackPressed() {
        // Back is ignored while the block screen is shown
        if (findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.blockScreenFragment) {
            return
        }

        // Any other destination gets the default back handling.
        return super.onBackPressed()
    }

    override fun getViewModel(): BaseViewModel<Any, Any>? = null

    override fun createBindingInflater(): (LayoutInflater) -> LansaZaActivityBinding = LansaZaActivityBinding::inflate
}
