package mk

/** The splash settings as stored in the realtime database: the image to show and the URL that confirms it was shown. */
@app.database.IgnoreExtraProperties
data class SplashConfig(val image: String = "", val confirmation: String = "")
