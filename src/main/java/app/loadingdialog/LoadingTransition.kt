package app.loadingdialog

/** The loading dialog's transitions: it reacts to none. */
sealed interface LoadingTransition
