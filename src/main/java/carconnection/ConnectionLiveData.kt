package carconnection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.lifecycle.LiveData

/** Car connection type (0 none, 2 projection) read from the car host's provider, refreshed on its broadcast. */
class ConnectionLiveData(private val context: Context) : LiveData<Int>(0) {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, i: Intent) = query()
    }

    override fun onActive() {
        context.registerReceiver(receiver, IntentFilter("androidx.car.app.connection.action.CAR_CONNECTION_UPDATED"))
        query()
    }

    override fun onInactive() = context.unregisterReceiver(receiver)

    private fun query() {
        val type = runCatching {
            context.contentResolver.query(Uri.parse("content://androidx.car.app.connection"), arrayOf("CarConnectionState"), null, null, null)
                ?.use { if (it.moveToNext()) it.getInt(0) else 0 } ?: 0
        }.getOrDefault(0)
        postValue(type)
    }
}
