package parcelable

import app.data.entity.BrandDataEntity
import app.data.entity.SettingsCountryDataEntity

/** The country screen's host: the brand's countries and the settings countries it already holds. */
interface OnboardingHost {
    fun getCountriesData(): BrandDataEntity?
    fun getSettingsCountries(): List<SettingsCountryDataEntity>
}
