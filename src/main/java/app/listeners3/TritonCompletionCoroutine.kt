package app.listeners3

class TritonCompletionCoroutine(private val player: TritonMediaPlayer) {

    suspend fun onCompleted() {
        // Se envía cada etiqueta al repositorio.
        player.tags.forEach {
            val repository = player.buttonSerializerCache
            // Tags are confirmed one at a time, in order. A thrown exception stops the remaining
            // tags.
            repository.confirmation(it)
        }
    }
}
