package app.download.model

import app.download.DebugLog
import flow.MutableValueFlow
import state.ValueFlows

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
 * @see SERProgress
 */
data class SERMedia(
    val id: String,
    val title: String,
    val description: String,
    val urlImage: String,
    val remoteMediaUrl: String,
    val remoteDownloadUrl: String,
    val publicationDate: String,
    val duration: Long,
) {
    var progress: SERProgress = SERProgress(0, SERProgress.Status.IDLE)

    val progressFlow: MutableValueFlow<Any> = ValueFlows.mutableFlowOf(progress)

    var localPath: String = ""

    var downloadedBytes = -1L

    val isSuccess: Boolean
        get() {
            return progress.status == SERProgress.Status.SUCCESS
        }

    /**
     * Actualiza status de la descarga
     *
     * @param i: progreso actual
     * @param st: estado de la descarga
     */
    fun updateStatus(i: Int, st: SERProgress.Status) {
        DebugLog.d(
            "new = $i - $st :: previous = $progress"
        )
        progress = SERProgress(i, st)
        progressFlow.setValue(progress)
    }
}
