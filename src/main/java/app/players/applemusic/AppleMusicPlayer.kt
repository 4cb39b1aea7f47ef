/*
 * Connects the playback service to the player that MediaControllerInitializer builds. playQueue
 * checks for a user token, stores the queue and hands its track ids to the player. The o6.a_2.a_3
 * overrides turn player events into calls on the queue, progress, state and indicator listeners.
 * queueEntry is the shared state: callbacks look up the current track in it and replace it when
 * the player reports another item. Coroutines run on the main dispatcher joined with keepAliveJob,
 * and a paused player starts a 500 ms position polling loop.
 */
package app.players.applemusic

import android.content.Context
import androidx.car.app.utils.n_2
import com.apple.android.music.playback.queue.CatalogPlaybackQueueItemProvider
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import music.PositionInfo
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs

class AppleMusicPlayer(
    context: PlayerPlaybackService,
    val tokenProvider: PlayerPreferencesHolder
) : CoroutineScope, o6.a_2.a_3 {

    companion object {
        /**
         * Runs once, when the class is first initialized, loading c++_shared before appleMusicSDK.
         */
        init {
            // Failures to load the native libraries are ignored
            try {
                System.loadLibrary("c++_shared")
                System.loadLibrary("appleMusicSDK")
            } catch (e: Exception) {
            } catch (e: UnsatisfiedLinkError) {
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = dispatcherContext

    val context: Context = context
    val keepAliveJob = n_2.a()
    /**
     * Built on first access by AppleMusicServiceLazy.
     */
    private val dispatcherContext: CoroutineContext by lazy(AppleMusicServiceLazy(this))
    /**
     * Created on first access by MediaControllerInitializer, which also adds this object to the
     * controller's e list, so the first playQueue call with a token sets up the player.
     */
    val player: o6.a_2 by lazy(MediaControllerInitializer(this))
    /**
     * Null until playQueue runs; while it is null, track events are not reported, although
     * position updates still are.
     */
    var queueEntry: AppleMusicEntry? = null
    var queueListener: QueueListener? = null
    var progressListener: ProgressListener? = null
    var stateListener: StateListener? = null
    var indicatorListener: IndicatorListener? = null
    /**
     * Latest position polling coroutine, cancelled when playback resumes.
     */
    private var seekableJob: Job? = null

    /**
     * Matches music.id against item.item.a(). If a track matches, it is reported as playing,
     * reported as selected only when the position is 0 or less, and stored as the current track.
     * For example, ids [x, y, z] with a match on y give index 1, so y becomes queueEntry.music. No
     * match leaves queueEntry unchanged. The state is evaluated again in both cases.
     */
    override fun c(player: o6.a_2, item: v6.d_2?) {
        queueEntry?.takeIf { entry ->
            val queue = entry.musicList
            val index = queue.indexOfFirst { music -> music.id == item?.item?.a() }
            index in 0 until queue.size
        }?.apply {
            val queue = this.musicList
            val track = queue.first { music -> music.id == item?.item?.a() }
            queueListener?.onPlaying(track)
            if (player.currentPosition <= 0L) {
                progressListener?.onTrackSelected(track)
            }
            queueEntry = AppleMusicEntry(track, queue)
        }
        this.handlePlaybackState(player.p(), player.s())
    }

    fun playQueue(entry: AppleMusicEntry) {
        // With no stored user token, nothing is queued and the state listener receives NoToken, so
        // this path never creates the player.
        if (tokenProvider.preferences.appleMusicToken.isEmpty()) {
            stateListener?.onStateChanged(RequestSource.NoToken)
            return
        }
        queueEntry = entry
        val player = this@AppleMusicPlayer.player
        val params = CatalogPlaybackQueueItemProvider.b_2().apply {
            a = 1
            b = entry.musicList.map { music -> music.id }.toTypedArray()
            // The chosen track's position, clamped so that a track missing from the list (indexOf
            // gives -1) becomes 0.
            c = entry.musicList.indexOf(entry.music).coerceAtLeast(0)
        }
        player.m(CatalogPlaybackQueueItemProvider(params))
    }

    override fun a(player: o6.a_2, exception: v6.b_2) {
        stateListener?.onStateChanged(RequestSource.PlayerError)
    }

    override fun b(player: o6.a_2, state: Int) {
        handlePlaybackState(state, player.s())
    }

    override fun e(player: o6.a_2, item: v6.d_2, position: Long) {
        // Progress events are ignored until a queue exists.
        val track = queueEntry?.music ?: return
        queueListener?.onProgress(track)
        // The near-end check fires when the position and duration are less than 500 apart on
        // either side. For example, a duration of 180000 and a position of 179600 differ by 400.
        if (abs(position - item.item.duration) < 500L) {
            progressListener?.onTrackNearEnd(track)
        }
    }

    // Reports the playback position, then schedules itself again after 500 ms
    private suspend fun seekableUpdate() {
        // Each pass sends the duration and position narrowed to Int.
        indicatorListener?.onIndicatorChanged(PositionInfo(
            duration = player.duration.toInt(),
            position = player.currentPosition.toInt(),
        ), "music_positionIndicator")
        delay(500)
        // The loop keeps going until playback resumes or stopKeepAlive cancels the scope's jobs.
        seekableJob = launch { seekableUpdate() }
    }

    /**
     * Always reports the position first. It then maps state 0 to idle, 1 to playing or paused and
     * 2 to ended for the current track. Other states, or a null queueEntry, produce only the
     * position report.
     */
    fun handlePlaybackState(state: Int, playWhenReady: Boolean) {
        indicatorListener?.onIndicatorChanged(PositionInfo(
            duration = player.duration.toInt(),
            position = player.currentPosition.toInt(),
        ), "music_positionIndicator")
        queueEntry?.music?.let { music ->
            when (state) {
                0 -> {
                    queueListener?.onIdle(music)
                    stopKeepAlive()
                }
                1 -> {
                    // When playWhenReady is true, the polling loop stops. When it is false, the
                    // track is reported as paused and the loop starts.
                    if (playWhenReady) {
                        seekableJob?.cancel()
                        queueListener?.onPlaying(music)
                    } else {
                        queueListener?.onPaused(music)
                        stopKeepAlive()
                        seekableJob = launch {
                            seekableUpdate()
                        }
                    }
                }
                2 -> {
                    queueListener?.onEnded(music)
                    stopKeepAlive()
                }
            }
        }
    }

    /**
     * Passes keepAliveJob to n_2.d. It is called on idle, pause and end.
     */
    fun stopKeepAlive() {
        n_2.d(keepAliveJob)
    }

    /**
     * Evaluates again with the player's current state and the new playWhenReady value.
     */
    override fun f(player: o6.a_2, playWhenReady: Boolean) {
        handlePlaybackState(player.p(), playWhenReady)
    }

    /**
     * The remaining callbacks are empty, so those events produce no listener calls.
     */
    override fun g(player: o6.a_2, queue: List<v6.d_2>) {}

    override fun d(player: o6.a_2) {}

    override fun i(player: o6.a_2, item: v6.d_2) {}

    override fun h(player: o6.a_2) {}

    override fun j(player: o6.a_2) {}

    override fun k(player: o6.a_2) {}

    override fun l(player: o6.a_2) {
    }
}
