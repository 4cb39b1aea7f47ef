/*
 * Each run call suspends while invoking the view model's getServiceAvailability once.
 */
package lansaza

import com.nordetor.radio.presentation.lansaza.lansaza.LansaZaViewModel

class CheckRemoteServiceAvailability(private val viewModel: LansaZaViewModel) {
    suspend fun run() {
        viewModel.getServiceAvailability.invoke()
    }
}
