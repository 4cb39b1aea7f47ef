package parcelable

import app.business.SplashImageBusinessEntity

/** The welcome page's host: gives the photo shown behind the welcome text. */
interface WelcomeListener {
    fun getUserProfile(): SplashImageBusinessEntity?
}
