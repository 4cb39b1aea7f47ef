package usecase

/** The video screen's name for the loader of the section's ad units. */
typealias BasicRepPlayerObserver = app.ordering.BasicRepCallback
