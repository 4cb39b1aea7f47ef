package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations

import android.os.Parcelable
import androidx.annotation.Keep
import app.data.entity.SettingsCountryDataEntity
import kotlinx.parcelize.Parcelize

@Keep
sealed class RadioStationViewEntry : Parcelable {

    @Parcelize
    data class Stations(
        val country: SettingsCountryDataEntity,
        val position: String
    ) : RadioStationViewEntry()

}
