package app.ordering

/** The playlist's songs use case: [ScheduleCallback] listening at a firebase destination. */
typealias GetListSongsUseCase = ScheduleCallback
