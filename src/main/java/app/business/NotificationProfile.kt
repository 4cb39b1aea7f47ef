package app.business

/** A push topic a country offers, as the notification settings list it. */
data class NotificationProfile(val activeByDefault: Boolean = false, val name: String = "", val tag: String = "")
