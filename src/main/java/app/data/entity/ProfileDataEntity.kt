package app.data.entity

/** The user's profile data (country, station, newsletters, notifications, platforms, avatar, wifi). */
typealias ProfileDataEntity = PreferencesProfileDataEntity
