package app.download.data

import java.io.InputStream
import java.io.OutputStream

/**
 * The action requested for one transfer. download() copies while the action stays DOWNLOAD, so
 * setting CANCEL or REMOVE from another thread stops it after the current chunk.
 */
class DownloadInfo {
    enum class TaskAction { IDLE, DOWNLOAD, CANCEL, REMOVE }

    @Volatile
    private var action = TaskAction.IDLE

    fun getAction(): TaskAction = action

    fun setAction(value: TaskAction) {
        action = value
    }

    fun updateTaskAction(value: TaskAction) = setAction(value)

    fun getState(): TaskAction = action

    /** Reports whole percents of [size]; a size of 0 or less reports none. */
    fun download(input: InputStream, output: OutputStream, size: Long, progress: (Int) -> Unit) {
        val buffer = ByteArray(8192)
        var done = 0L
        var last = -1
        while (action == TaskAction.DOWNLOAD) {
            val read = input.read(buffer)
            if (read < 0) break
            output.write(buffer, 0, read)
            done += read
            if (size > 0) {
                val percent = (done * 100 / size).toInt().coerceAtMost(100)
                if (percent != last) {
                    last = percent
                    progress(percent)
                }
            }
        }
        output.flush()
    }
}
