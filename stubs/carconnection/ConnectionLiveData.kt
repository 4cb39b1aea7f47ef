// The car connection type under the names the app calls, handed on to the served car app library
// (androidx.car.app 1.7.0, whose connection classes need only the lifecycle library of this build):
// off an automotive build, its CarConnection asks the car host's connection provider (no host answers
// here, so "not connected"); an automotive build runs natively in the car.
package carconnection

import android.content.Context
import androidx.car.app.connection.CarConnection
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

const val CONNECTION_TYPE_NOT_CONNECTED = CarConnection.CONNECTION_TYPE_NOT_CONNECTED
const val CONNECTION_TYPE_NATIVE = CarConnection.CONNECTION_TYPE_NATIVE

class AutomotiveConnectionLiveData : LiveData<Int>() {
    override fun onActive() { value = CONNECTION_TYPE_NATIVE }
}

class ConnectionLiveData(val context: Context) : MediatorLiveData<Int>() {
    init { addSource(CarConnection(context).type) { value = it } }
}
