package remoteconfig

import androidx.lifecycle.ViewModel
import config.RemoteConfigProvider

/** Remote values the home screen shows. */
class RemoteConfigViewModel(private val remoteConfig: RemoteConfigProvider) : ViewModel() {
    /** How many items may be saved, from "podcast_save_limit". */
    fun getFavoriteLimit(): Long = remoteConfig.remoteConfig.getNumber("podcast_save_limit")
}
