package usecases

/** The settings country list loader, the same one onboarding uses. */
typealias SettingsCountries = app.newslist.NewsListCallback
