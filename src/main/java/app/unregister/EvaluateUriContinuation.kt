/*
 * Reads four query parameters from the uri and passes them in order to the view model's
 * unregisterUseCase.unregister as the message, cancel, returning-stock and accept texts. A missing
 * parameter makes !! throw.
 */
package app.unregister

import android.net.Uri
import com.nordetor.radio.presentation.unregisterconfirm.UnregisterConfirmViewModel

class EvaluateUriContinuation(val viewModel: UnregisterConfirmViewModel, val uri: Uri) {

    suspend fun invokeSuspend() {
        viewModel.run {
            val message = uri.getQueryParameter("")!!
            val cancelMessage = uri.getQueryParameter("")!!
            val returningStockMessage = uri.getQueryParameter("")!!
            val acceptMessage = uri.getQueryParameter("")!!
            unregisterUseCase.unregister(
                message,
                cancelMessage,
                returningStockMessage,
                acceptMessage
            )
        }
    }
}
