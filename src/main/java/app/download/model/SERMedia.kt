package app.download.model

import app.download.DebugLog
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Objeto SERMedia de estado de la descarga
 *
 * @property id: id del programa
 * @property title: titulo del programa
 * @property description: información adicional del programa
 * @property urlImage:url de la imagen a mostrar
 * @property remoteMediaUrl: dirección remota del contenido
 * @property localPath: ruta local de descarga
 * @property downloadedBytes: peso en bytes del archivo descargado
 * @property progressFlow: flujo de progreso a subscribir
 *
 * @see SerProgress
 */
data class SerMedia(
    val id: String,
    val title: String,
    val description: String,
    val urlImage: String,
    val remoteMediaUrl: String,
    val remoteDownloadUrl: String,
    val publicationDate: String,
    val duration: Long,
) {
    var progress: SerProgress = SerProgress(0, SerProgress.Status.IDLE)

    val progressFlow: MutableStateFlow<SerProgress?> = MutableStateFlow(progress)

    var localPath: String = ""

    var downloadedBytes = -1L

    fun isSuccess(): Boolean = progress.status == SerProgress.Status.SUCCESS

    fun updateDownloadedBytes(bytes: Long) {
        downloadedBytes = bytes
    }

    fun updateLocalPath(path: String) {
        localPath = path
    }

    /**
     * Actualiza status de la descarga
     *
     * @param progress: progreso actual
     * @param status: estado de la descarga
     */
    fun updateStatus(progress: Int, status: SerProgress.Status) {
        DebugLog.log(
            "new = $progress - $status :: previous = ${this.progress}"
        )
        this.progress = SerProgress(progress, status)
        progressFlow.value = this.progress
    }
}
