package app.settings

import com.urbanairship.UAirship

/** The push topics the user follows: tags on the Airship channel (unchanged while Airship is not up). */
object NotificationSettings {

    /** The channel follows exactly these tags. */
    fun setTags(tags: Set<String>) {
        if (UAirship.isFlying) UAirship.shared().channel.editTags().clear().addTags(tags).apply()
    }

    fun setTag(tag: String, enabled: Boolean) {
        if (UAirship.isFlying) UAirship.shared().channel.editTags().run { if (enabled) addTag(tag) else removeTag(tag) }.apply()
    }
}
