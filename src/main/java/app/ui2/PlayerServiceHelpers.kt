package app.ui2

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.ui2.UiHelpers.carStateLiveData
import app.ui2.UiHelpers.resourceToUri
import carconnection.CONNECTION_TYPE_NOT_CONNECTED

private var carConnected: Pair<Context, LiveData<Boolean>>? = null

/**
 * Whether a car (Android Auto, or the car itself) hosts the app: the player service then starts
 * the last station. One instance per application, so an observer can be removed from it again.
 */
fun Context.tritonEnabledLiveData(): LiveData<Boolean> = carConnected?.takeIf { it.first === applicationContext }?.second
    ?: Transformations.map(applicationContext.carStateLiveData()) { it != CONNECTION_TYPE_NOT_CONNECTED }
        .also { carConnected = applicationContext to it }

fun Context.resourceUri(resId: Int): Uri = resourceToUri(resId)
