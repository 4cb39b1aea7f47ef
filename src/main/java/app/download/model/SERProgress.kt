/*
 * Pairs a download's progress value with its state: idle, downloading, success, cancel, or one of
 * five failures.
 */
package app.download.model

data class SerProgress(
    val progress: Int,
    val status: Status
) {
    enum class Status {
        IDLE,
        DOWNLOAD,
        SUCCESS,
        FAIL_CONFIRM_DOWNLOAD,
        FAIL_DOWNLOAD,
        FAIL_WIFI,
        FAIL_FIT_MEMORY,
        FAIL_MAX_CONFIG_MEMORY,
        CANCEL
    }
}
