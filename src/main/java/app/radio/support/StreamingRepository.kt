package app.radio.support

/**
 * Confirms Triton tracking tags: each tag URL is requested once.
 */
class StreamingRepository(private val api: ConfirmationApi) {

    suspend fun confirmation(url: String) = api.fetchConfirmation(url)
}
