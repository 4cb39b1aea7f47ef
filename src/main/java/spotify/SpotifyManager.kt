package spotify

import android.content.Context
import androidx.fragment.app.FragmentActivity
import analytics2.AnalyticsTracker
import app.loadingdialog.LoadingDialogFragment
import com.nordetor.radio.presentation.players.data.PlayerPreferences
import com.prisaradio.replicapp.m80.R
import com.spotify.android.appremote.api.ConnectionParams
import com.spotify.android.appremote.api.Connector
import com.spotify.android.appremote.api.SpotifyAppRemote
import com.spotify.protocol.types.Capabilities
import com.spotify.sdk.android.auth.AuthorizationClient
import com.spotify.sdk.android.auth.AuthorizationRequest
import com.spotify.sdk.android.auth.AuthorizationResponse
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import playback.MusicTrack

/**
 * Links and plays Spotify: the sign-in screen answers the activity with request code 102 (handled by
 * HomeActivity), and the app remote tells whether the account may play on demand.
 */
class SpotifyManager(
    private val context: Context,
    val preferences: PlayerPreferences,
    private val frontActivity: () -> FragmentActivity?
) : KoinComponent {

    val analyticsManager: AnalyticsTracker by inject()

    /** The screen in front, which linking starts from. */
    val activity: FragmentActivity? get() = frontActivity()
    var appRemote: SpotifyAppRemote? = null
    var spotifyCapabilities: Capabilities? = null
    val capabilities get() = spotifyCapabilities
    var playAfterConnect = false
    var musicList: List<MusicTrack>? = null
    var errorListener: ErrorListener? = null

    private val dialog by lazy { LoadingDialogFragment() }

    fun getLoadingDialog() = dialog

    private val clientId get() = context.getString(R.string.spotify_client_id)
    private val redirectUri get() = context.getString(R.string.spotify_redirect_uri)

    /** Connects the app remote and opens the sign-in screen; nothing happens without an activity. */
    fun connect() {
        val activity = activity ?: return
        dialog.show(activity.supportFragmentManager, "loading")
        val params = ConnectionParams.Builder(clientId).setRedirectUri(redirectUri).showAuthView(false).build()
        SpotifyAppRemote.connect(context, params, object : Connector.ConnectionListener {
            override fun onConnected(remote: SpotifyAppRemote) {
                appRemote = remote
                remote.userApi.getCapabilities().setResultCallback { spotifyCapabilities = it }
            }

            override fun onFailure(error: Throwable) {
                appRemote = null
            }
        })
        val request = AuthorizationRequest.Builder(clientId, AuthorizationResponse.Type.TOKEN, redirectUri)
            .setScopes(arrayOf("streaming", "app-remote-control")).build()
        AuthorizationClient.openLoginActivity(activity, 102, request)
    }

    /** Plays the list from its first song; unlinked, it links first and plays once linked. */
    fun play(list: List<MusicTrack>) {
        val remote = appRemote
        if (remote == null || preferences.spotifyUserToken.isEmpty()) {
            musicList = list
            playAfterConnect = true
            connect()
            return
        }
        list.firstOrNull { it.idSpotify.isNotEmpty() }?.let { remote.playerApi.play("spotify:track:${it.idSpotify}") }
    }

    fun pausePlayback() {
        appRemote?.playerApi?.pause()
    }

    fun skipToPrevious() {
        appRemote?.playerApi?.skipPrevious()
    }
}
