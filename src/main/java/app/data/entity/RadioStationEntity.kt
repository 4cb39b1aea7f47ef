package app.data.entity

/** A station of a country with its local stations keyed by region id; the live data entity is its fullest form. */
typealias RadioStationEntity = LiveRadioStationDataEntity
