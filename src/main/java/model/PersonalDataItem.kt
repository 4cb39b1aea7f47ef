package model

/** One row of the settings or personal-data list: text, enabled, switch state and shown, action. */
data class PersonalDataItem(
    val title: String = "",
    val isEnabled: Boolean = true,
    val switchState: Boolean = false,
    val showSwitch: Boolean = false,
    val type: PreferenceOption = PreferenceOption.EMAIL
)

enum class PreferenceOption {
    COUNTRY_STATION, LINK_PLATFORMS, LISTEN_WIFI_ONLY, DOWNLOAD_WIFI, DOWNLOAD_CONFIRMATION, CONFIG_DIDOMI, AUTOPLAY,
    LOGIN, DOWNLOAD_SPACE, NOTIFICATIONS, NEWSLETTER, EMAIL, PASSWORD, BIRTH_DATE, ACCOUNT_DELETION, LOGOUT
}
