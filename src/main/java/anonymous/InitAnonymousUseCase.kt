package anonymous

import app.business.ContentError
import managers.NetworkManager

/** Starts the anonymous session the splash needs; without a connection it ends in [invoke]'s onError. */
class InitAnonymousUseCase(private val network: NetworkManager) {
    operator fun invoke(onSuccess: () -> Unit, onError: (ContentError) -> Unit) {
        if (network.isConnected) onSuccess() else onError(ContentError(message = "offline"))
    }
}
