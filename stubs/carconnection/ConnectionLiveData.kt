// Stand-in for the car app library's connection-type live data (the library is not served): an
// automotive build runs natively in the car; elsewhere no car host is reachable here, so the type
// is "not connected".
package carconnection

import android.content.Context
import androidx.lifecycle.LiveData

const val CONNECTION_TYPE_NOT_CONNECTED = 0
const val CONNECTION_TYPE_NATIVE = 1

class AutomotiveConnectionLiveData : LiveData<Int>() {
    override fun onActive() { value = CONNECTION_TYPE_NATIVE }
}

class ConnectionLiveData(val context: Context) : LiveData<Int>() {
    override fun onActive() { value = CONNECTION_TYPE_NOT_CONNECTED }
}
