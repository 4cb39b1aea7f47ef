/*
 * Turns a NavigationRequest into an explicit Intent and starts it from the held activity. The
 * typed helpers all build a request and pass it to the one navigate method.
 */
package navigation

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

/** Starts the app's activities from an activity, passing entry arguments under "entryArg". */
class Navigator(val context: Activity) {

    fun navigate(request: NavigationRequest) {
        context.startActivity(Intent(context, request.target).apply {
            // A null entry adds no extra, so the target gets no entryArg.
            request.entryArgs?.let { putExtra(ENTRY_ARG, it) }
        })
    }

    /**
     * Reified so that T's class is known at the call site, for example navigate<HomeActivity>().
     */
    inline fun <reified T : Activity> navigate(entry: Parcelable? = null) =
        navigate(NavigationRequest(T::class.java, entry))

    fun navigateToLogin(entry: Parcelable?) = navigate(NavigationRequest(com.nordetor.radio.presentation.login.LoginActivity::class.java, entry))

    fun navigateToHome() = navigate(NavigationRequest(com.nordetor.radio.presentation.home.HomeActivity::class.java, null))

    companion object {
        const val ENTRY_ARG = "entryArg"
    }
}
