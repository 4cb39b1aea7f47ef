package config

/** The music-service developer token, set from the remote constants; "" until they arrive. */
object AppleMusicConfig {
    var developerToken: String = ""
}
