package availability

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import managers.NetworkManager

/** Whether the app's services can be reached now. */
class GetServiceAvailabilityUseCase(private val network: NetworkManager) {
    suspend operator fun invoke(): Boolean = withContext(Dispatchers.IO) { network.isConnected }
}
