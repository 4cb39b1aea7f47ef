package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations

import android.os.Parcelable
import androidx.annotation.Keep
import app.data.entity.SettingsCountryDataEntity
import kotlinx.parcelize.Parcelize

@Keep
// Serializable too, as its Safe-Args reader (RadioStationFragmentArgs.java) casts a Serializable to it.
sealed class RadioStationViewEntry : Parcelable, java.io.Serializable {

    @Parcelize
    data class Stations(
        val country: SettingsCountryDataEntity,
        val position: String
    ) : RadioStationViewEntry()

}
