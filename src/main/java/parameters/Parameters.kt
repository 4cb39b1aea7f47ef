package parameters

import app.data.entity.CountryDataEntity
import app.data.entity.SettingsCountryDataEntity
import org.koin.core.parameter.parametersOf as koinParametersOf

/** The country screen's creation parameters: the brand's countries and the settings countries. */
fun parametersOf(countries: List<CountryDataEntity>, settingsCountries: List<SettingsCountryDataEntity>) =
    koinParametersOf(countries, settingsCountries)
