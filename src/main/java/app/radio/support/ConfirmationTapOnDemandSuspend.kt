package app.radio.support

/**
 * Llamada a Confirmation.
 *
 * @param url: URL de Confirmation.
 */
class ConfirmationTapOnDemandSuspend(
    private val repository: StreamingRepository, private val url: String) {

    /**
     * Returns the raw Retrofit response, so callers must check its status and body themselves.
     */
    suspend operator fun invoke() = repository.confirmation(url)
}
