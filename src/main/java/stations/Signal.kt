package stations

/** A station's stream signal, as the car browse tree names it. */
typealias Signal = app.data.entity.SignalsDataEntity
