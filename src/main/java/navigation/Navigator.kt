package navigation

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

/** Starts the app's activities from an activity, passing entry arguments under "entryArg". */
class Navigator(val context: Activity) {

    fun navigate(request: NavigationRequest) {
        context.startActivity(Intent(context, request.target).apply {
            request.entryArgs?.let { putExtra(ENTRY_ARG, it) }
        })
    }

    inline fun <reified T : Activity> navigate(entry: Parcelable? = null) =
        navigate(NavigationRequest(T::class.java, entry))

    fun navigateToLogin(entry: Parcelable?) = navigate(NavigationRequest(Class.forName(LOGIN), entry))

    fun navigateToHome() = navigate(NavigationRequest(Class.forName(HOME), null))

    companion object {
        const val ENTRY_ARG = "entryArg"
        private const val LOGIN = "com.nordetor.radio.presentation.login.LoginActivity"
        private const val HOME = "com.nordetor.radio.presentation.home.HomeActivity"
    }
}
