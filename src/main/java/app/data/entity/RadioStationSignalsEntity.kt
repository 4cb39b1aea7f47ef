package app.data.entity

/** A station's live node: its stream signals, the programme on air and its home pages. */
typealias RadioStationSignalsEntity = LiveRadioStationSignalsDataEntity
