// Stand-in for the Spotify App Remote SDK, which is not served: it talks to the Spotify app on the
// device, which is never there, so connecting always fails and the player calls have nothing to reach.
package com.spotify.android.appremote.api

import android.content.Context
import com.spotify.protocol.client.CallResult
import com.spotify.protocol.types.Capabilities

class ConnectionParams private constructor(val clientId: String, val redirectUri: String?, val showAuthView: Boolean) {
    class Builder(private val clientId: String) {
        private var redirectUri: String? = null
        private var showAuthView = false
        fun setRedirectUri(uri: String) = apply { redirectUri = uri }
        fun showAuthView(show: Boolean) = apply { showAuthView = show }
        fun build() = ConnectionParams(clientId, redirectUri, showAuthView)
    }
}

interface Connector {
    interface ConnectionListener {
        fun onConnected(remote: SpotifyAppRemote)
        fun onFailure(error: Throwable)
    }
}

class CouldNotFindSpotifyApp : Exception("The Spotify app is not installed")

class PlayerApi internal constructor() {
    fun play(uri: String): CallResult<Unit> = CallResult(null)
    fun pause(): CallResult<Unit> = CallResult(null)
    fun skipPrevious(): CallResult<Unit> = CallResult(null)
}

class UserApi internal constructor() {
    fun getCapabilities(): CallResult<Capabilities> = CallResult(null)
}

class SpotifyAppRemote private constructor() {
    val playerApi = PlayerApi()
    val userApi = UserApi()
    var isConnected = false
        private set

    companion object {
        @JvmStatic
        fun connect(context: Context, params: ConnectionParams, listener: Connector.ConnectionListener) =
            listener.onFailure(CouldNotFindSpotifyApp())

        @JvmStatic
        fun disconnect(remote: SpotifyAppRemote?) { remote?.isConnected = false }
    }
}
