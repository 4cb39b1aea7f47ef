/*
 * Feeds the flow built by getPortal. A database value, or the default portal string on error, is
 * sent once to the producer scope, and then the channel is closed so that the flow completes.
 */
package login

import app.data.entity.ErrorDataEntity
import app.radio.DataListener
import com.prisaradio.replicapp.m80.R
import kotlinx.coroutines.channels.ProducerScope

internal class PortalResponseCallback(
  private val scope: ProducerScope<String>,
  private val repository: LoginRepository
) : DataListener.DataCallback {

  override fun onValue(data: app.database.DataSnapshot) {
    scope.trySend(
      when {
        // Collection types are read through a type indicator to keep their element types
        String::class.java == ArrayList::class.java || String::class.java == HashMap::class.java -> {
          data.c(PortalStringType())
        }
        else -> data.b(String::class.java)
      }!!
    )
    // Closing the channel releases awaitClose in getPortal, which detaches the listener.
    scope.channel.close()
  }

  override fun onError(error: ErrorDataEntity) {
    scope.trySend(
      repository.context.getString(R.string.login_portal_default)
    )
    scope.channel.close()
  }
}
