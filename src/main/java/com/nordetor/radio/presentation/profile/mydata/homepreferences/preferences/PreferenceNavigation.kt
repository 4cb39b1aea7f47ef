/*
 * The places a preferences screen can lead to, each a singleton object; since the class is sealed,
 * a when over it can cover every case.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences

sealed class PreferenceNavigation {
    object Login : PreferenceNavigation()
    object Notifications : PreferenceNavigation()
    object Newsletter : PreferenceNavigation()
    object ConfigDidomi : PreferenceNavigation()
    object Country : PreferenceNavigation()
    object Space : PreferenceNavigation()
    object LinkPlatforms : PreferenceNavigation()
}
