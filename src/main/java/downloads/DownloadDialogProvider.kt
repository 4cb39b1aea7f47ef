package downloads

import app.download.model.SerMedia

/** The actions the app attaches for download dialogs: open, start, pause, resume, cancel, delete. */
class DownloadDialogProvider {
    var onOpen: (SerMedia) -> Unit = {}
    var onStart: (SerMedia) -> Unit = {}
    var onPause: (SerMedia) -> Unit = {}
    var onResume: (SerMedia) -> Unit = {}
    var onCancel: (SerMedia) -> Unit = {}
    var onDelete: (SerMedia) -> Unit = {}
}
