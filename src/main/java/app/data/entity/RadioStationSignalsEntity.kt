package app.data.entity

/** A station's signals as the live signals feed lists them, under the name the signals loader uses. */
typealias RadioStationSignalsEntity = LiveRadioStationSignalsDataEntity
