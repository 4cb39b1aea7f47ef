// Stand-in for the Spotify App Remote SDK's call result (the SDK is not served): hands its value, if
// one came, to the callback.
package com.spotify.protocol.client

class CallResult<T>(private val value: T?) {
    fun interface ResultCallback<T> { fun onResult(data: T) }

    fun setResultCallback(callback: ResultCallback<T>): CallResult<T> {
        value?.let { callback.onResult(it) }
        return this
    }
}
