package app.radio.support

/**
 * Llamada a Confirmation.
 *
 * @param url: URL de Confirmation.
 */
class ConfirmationTapOnDemandSuspend(
    private val repository: ConfirmationTapOnDemandRepository, private val url: String) {

    /**
     * Returns the raw Retrofit response, so callers must check its status and body themselves.
     */
    suspend operator fun invoke() = repository.api.fetchConfirmation(url)
}
