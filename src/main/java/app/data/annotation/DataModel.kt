package app.data.annotation

/** Marks a class the backend's data is read into. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class DataModel
