package splash

/** The splash to show: its image URL and the URL that confirms it was shown. */
data class SplashData(val image: String, val confirmation: String)
