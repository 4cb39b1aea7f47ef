package config

/** Reads the app constants once for an observer (the splash asks whether consent is on). */
typealias GetConstantsUseCase = app.repository.SourceLoader
