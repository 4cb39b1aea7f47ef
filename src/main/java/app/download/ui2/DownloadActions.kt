package app.download.ui2

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Keeps a failed size or progress job of a row from crashing the app; the row just stops updating. */
class ScopeExceptionHandler(private val manager: DownloadProgressViewManager) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.w("DownloadProgress", "download row job failed", exception)
    }
}

/** Cancelling the max-size dialog puts the episode back to not downloaded. */
class MaxSizeCancelAction(private val manager: DownloadProgressViewManager) : () -> Unit {
    override fun invoke() {
        manager.getScope().launch(Dispatchers.IO) { DownloadProgressViewManager.getDownloadManager(manager).resetMedia(manager.media) }
    }
}

/** Closing the not-enough-memory dialog puts the episode back to not downloaded. */
class MemoryDismissAction(private val manager: DownloadProgressViewManager) : () -> Unit {
    override fun invoke() {
        manager.getScope().launch(Dispatchers.IO) { DownloadProgressViewManager.getDownloadManager(manager).resetMedia(manager.media) }
    }
}
