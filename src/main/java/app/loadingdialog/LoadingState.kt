package app.loadingdialog

/** The loading dialog's state: it has none to show. */
sealed interface LoadingState
