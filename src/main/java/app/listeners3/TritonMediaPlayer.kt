/*
 * Drives a TritonPlayer for Streaming, Podcast and Music items and turns its state codes, cue
 * points and info callbacks into calls on a set of optional listeners. The companion's playItem is
 * the entry point: it checks the item, resets per-item state and routes to playStation, playUrl or
 * startPlayer, all of which end by building a fresh player wired back to this object. onState then
 * moves the flow on: it walks a station's stream list on state 202, and on state 200 it ends an ad
 * or steps to the next list entry. onState also cancels the 500 ms position loop that onInfo
 * starts. currentItem, cueType, currentIndex and suppressNext are the state these callbacks share,
 * while dist lives in the companion and is shared by every instance.
 */
package app.listeners3

import android.net.Uri
import android.util.Log
import android.os.Bundle
import androidx.lifecycle.AppServices
import app.radio.support.TritonAdLoader
import analytics.AnalyticsCallback
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService
import com.prisaradio.replicapp.m80.R
import config.AnalyticsConfig
import io.didomi.sdk.Didomi
import java.io.File
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import playback.Cue
import playback.CueEvent
import playback.PositionInfo
import fensavik.BasePlayer
import fensavik.TritonPlayer

class TritonMediaPlayer(val context: PlayerPlaybackService) : CoroutineScope,
    BasePlayer.CuePointListener, BasePlayer.PlayerStateListener, BasePlayer.MetaDataListener,
    BasePlayer.PlaybackListener, TritonAdLoader.TritonAdListener {

    val storeId: String = context.packageName
    val bundleId: String = context.packageName
    /**
     * Percent-encoded prefix with the package name appended raw; it is sent as-is as the store-url
     * value in both the station targeting map and the URL query.
     */
    val storeUrl: String = "https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D" + context.packageName

    val BitmapBase64Loader by lazy { ServiceProvider(this) }
    val buttonSerializerCache by lazy(StreamingServiceFactory)




    /**
     * Lazy because carSessionState is declared further down: an eager initializer here would read
     * it before it is assigned. The SupervisorJob keeps one failed child coroutine from cancelling
     * the position loop or load jobs.
     */
    override val coroutineContext: CoroutineContext
            by lazy { Dispatchers.Main + carSessionState }

    /**
     * Every listener is nullable and called with ?., so an unset listener simply drops that event.
     */
    var adListener: StateListener? = null
    var cueListener: NameListener? = null
    var queueListener: SelectionListener? = null
    var podcastListener: DataListener? = null
    var streamListener: ProgressListener? = null
    var musicListener: LifecycleListener? = null
    var playerListener: CollectionListener? = null
    var positionListener: PropertyListener? = null
    /**
     * Chooses how a state-200 completion is read: AD means an ad just ended and the episode must
     * follow; anything else means the item itself ended.
     */
    var cueType = CueState.NONE
    var mediaPlayer: TritonPlayer? = null
    var audioType = ""
    var tags = listOf<String>()
    var currentEntryId = ""
    /**
     * Index into the current station's streams; playItem sets -1 on a new item and 0 for a
     * station, and each state-202 event advances it.
     */
    var currentIndex = -1
    var isStreaming = false
    /**
     * Set just before a deliberate player switch so that the next state-205 event is swallowed
     * instead of notifying listeners and cancelling updates.
     */
    var suppressNext = false
    var updateJob: Job? = null
    /**
     * True when startPlayer received the same source key as the previous call.
     */
    var sameSource = false
    var currentItem: MediaKey? = null
    var serviceHost: StreamingSession? = null
    var loadJob: Job? = null
    val eventLog = AnalyticsConfig()
    /**
     * Starts as the literal text "null", so the first startPlayer call reports sameSource false
     * unless its source is that same text.
     */
    private var currentSource: String = "null"
    val carSessionState = SupervisorJob()


    /**
     * Ad-loader failure path: cueType is forced to ENTRY and the episode URL plays directly, so
     * the next completion is treated as the episode's end. Non-podcast items do nothing here.
     */
    override fun onError(p0: String) {
        cueType = CueState.ENTRY
        if (currentItem is MediaKey.Podcast) {
            (currentItem as MediaKey.Podcast).podcast.let {
                playUrl(it.url, dist)
                playerListener?.onSectionAdded(it)
            }

        }
    }

    /**
     * cueType is left as playItem set it, so for a podcast still in AD the next state-200
     * completion runs the ad branch and then plays the episode.
     */
    override fun onSuccess(url: String, tags: List<String>) {
        this.tags = tags
        playUrl(url, dist)
        playerListener?.onGroupRemoved(CueEvent())
    }

    enum class CueState {
        NONE, AD, ENTRY
    }


    override fun onCuePointReceived(p0: BasePlayer?, bundle: Bundle?) {
        if (bundle != null) {

            // The raw bundle is kept globally before parsing, even when it holds no cue_type.
            BundleHolder.sharedBundle = bundle

            // Only "ad" and "track" make a typed cue; a missing or unknown cue_type gives
            // EmptyCue, which is still forwarded below.
            var cue = when (bundle.containsKey("cue_type")) {
                true -> {
                    when (bundle.get("cue_type")) {
                        "ad" -> Cue.AdCue()
                        "track" -> Cue.StationInfo()
                        else -> Cue.EmptyCue
                    }
                }

                false -> {
                    Cue.EmptyCue
                }
            }

            when (cue) {
                is Cue.AdCue -> {
                    // Ad cues carry no data from the bundle, only a localized label.
                    cue.description = context.resources.getString(R.string.general_ad)
                }

                is Cue.StationInfo -> {
                    // Each missing key or null value becomes an empty string, so listeners never
                    // see null fields.
                    cue.title = if (bundle.containsKey("cue_title")) bundle.get("cue_title")?.toString() ?: "" else ""
                    cue.album = if (bundle.containsKey("track_album_name")) bundle.get("track_album_name")?.toString() ?: "" else ""
                    cue.artist = if (bundle.containsKey("track_artist_name")) bundle.get("track_artist_name")?.toString() ?: "" else ""
                    cue.cover = if (bundle.containsKey("track_cover_url")) bundle.get("track_cover_url")?.toString() ?: "" else ""
                }

                else -> {}
            }

            // The tag tells listeners whether the cue came during a station stream or during
            // on-demand audio.
            cueListener?.onNameChanged(cue, if (isStreaming) "cue_streaming" else "cue_other")
        }
    }


    override fun onMetaDataReceived(player: BasePlayer?, properties: Bundle?) {
    }

    override fun onState(p0: BasePlayer?, p1: Int) {
        when (p1) {
            // Consumes suppressNext if set, so a switch made by playNext or by the ad branch sends
            // no notification and keeps the position loop alive; otherwise it notifies the item's
            // listener and stops position updates.
            205 -> {
                if (suppressNext) {
                    suppressNext = false
                } else {
                    serviceHost?.sendEmptyParams()
                    if (currentItem is MediaKey.Streaming) {
                        streamListener?.onPause((currentItem as MediaKey.Streaming).streaming)
                    } else if (currentItem is MediaKey.Podcast) {
                        podcastListener?.onLoad((currentItem as MediaKey.Podcast).podcast)
                    } else if (currentItem is MediaKey.Music) {
                        musicListener?.onStart((currentItem as MediaKey.Music).music)
                    }
                    cancelPositionUpdates()
                }
            }

            // Unlike state 205, this branch never checks suppressNext.
            206 -> {
                if (currentItem is MediaKey.Streaming) {
                    streamListener?.onPause((currentItem as MediaKey.Streaming).streaming)
                } else if (currentItem is MediaKey.Podcast) {
                    podcastListener?.onOpen((currentItem as MediaKey.Podcast).podcast)
                } else if (currentItem is MediaKey.Music) {
                    musicListener?.onStop((currentItem as MediaKey.Music).music)
                }
                cancelPositionUpdates()
            }

            202 -> {
                when (currentItem) {
                    is MediaKey.Streaming -> {
                        // Try the next stream of the station before giving up
                        currentIndex += 1
                        // Example with two streams: the first 202 moves currentIndex from 0 to 1
                        // and plays streams[1]; the next moves it to 2, 2 > 2 fails, the item is
                        // cleared and ItemSelection is sent.
                        if ((currentItem as MediaKey.Streaming).streaming.streams.size > currentIndex) {

                            var streams = (currentItem as MediaKey.Streaming).streaming.streams

                            var mount = streams[currentIndex].mount
                            var url = streams[currentIndex].url


                            // A stream with a mount goes through the station bundle path;
                            // otherwise its URL is played with query parameters added.
                            if (!mount.isNullOrEmpty()) {
                                playStation(
                                    (currentItem as MediaKey.Streaming).streaming.name,
                                    mount
                                )
                            } else playUrl(url, dist)

                            // Returning here skips the clear-and-notify steps that run once the
                            // list is used up.
                            return
                        } else {
                            currentItem = null
                            queueListener?.onSelected(Selection.ItemSelection.INSTANCE)
                        }
                    }

                    // With no current item the event is ignored.
                    null -> {}

                    else -> {
                        currentItem = null
                        queueListener?.onSelected(Selection.ItemSelection.INSTANCE)
                    }
                }
            }

            200 -> {
                // Position updates stop at every completion, whether an ad or the item ended.
                cancelPositionUpdates()
                when (cueType) {
                    CueState.AD -> {

                        adListener?.onStopped(CueEvent())
                        playerListener?.onGroupAdded(CueEvent())

                        // Stored in loadJob, so a later playItem for a different item cancels it.
                        loadJob = launch {
                            TritonCompletionCoroutine(this@TritonMediaPlayer).onCompleted()
                        }
                        // Flipped before the episode starts so that its own completion takes the
                        // else branch and moves to the next entry.
                        cueType = CueState.ENTRY
                        if (currentItem is MediaKey.Podcast) {
                            // The replay below produces a state-205 event that must not look like
                            // a user stop.
                            suppressNext = true
                            (currentItem as MediaKey.Podcast).podcast.let {
                                playUrl(it.url, dist)
                                playerListener?.onSectionAdded(it)
                            }
                        }
                    }
                    else -> {
                        // A station can also reach this branch; playNext then matches neither list
                        // type and does nothing.
                        if (currentItem != null) {
                            if (currentItem is MediaKey.Podcast) {
                                podcastListener?.onUnload((currentItem as MediaKey.Podcast).podcast)
                                playerListener?.onSectionRemoved((currentItem as MediaKey.Podcast).podcast)
                            } else if (currentItem is MediaKey.Music) {
                                musicListener?.onResume((currentItem as MediaKey.Music).music)
                                playerListener?.onEntryAdded((currentItem as MediaKey.Music).music)
                            }
                            playNext()
                        }
                    }
                }
            }

            203 -> {
                if (currentItem is MediaKey.Streaming) {
                    streamListener?.onOpen((currentItem as MediaKey.Streaming).streaming)
                } else if (currentItem is MediaKey.Podcast) {
                    // A podcast with a pre-roll starts in the AD cue state, so the same event means an
                    // ad started while the cue is AD and the episode otherwise.
                    if (cueType == CueState.AD) adListener?.onStarted(CueEvent()) else podcastListener?.onClose(
                        (currentItem as MediaKey.Podcast).podcast
                    )
                } else if (currentItem is MediaKey.Music) {
                    musicListener?.onPause((currentItem as MediaKey.Music).music)
                }
            }

            // Same three-way dispatch as the other states, with a different listener method per
            // item type.
            201 -> {
                if (currentItem is MediaKey.Streaming) {
                    streamListener?.onClose((currentItem as MediaKey.Streaming).streaming)
                } else if (currentItem is MediaKey.Podcast) {
                    podcastListener?.onFail((currentItem as MediaKey.Podcast).podcast)
                } else if (currentItem is MediaKey.Music) {
                    musicListener?.onDestroy2((currentItem as MediaKey.Music).music)
                }
            }
        }
    }

    /**
     * Always releases the old player first, so only one TritonPlayer is ever held, and rewires all
     * four listener roles to this object before play(). sameSource must be computed before
     * currentSource is overwritten, or it would always be true. The consent SDK callback is
     * registered on every start.
     */
    fun startPlayer(bundle: Bundle, source: String) {
        mediaPlayer?.release()
        mediaPlayer = TritonPlayer(context, bundle)
        mediaPlayer?.run {
            metaDataListener = this@TritonMediaPlayer
            stateListener = this@TritonMediaPlayer
            playbackListener = this@TritonMediaPlayer
            cuePointListener = this@TritonMediaPlayer
        }
        sameSource = currentSource == source
        currentSource = source
        Didomi.getInstance().onReady(AnalyticsCallback(this))
        mediaPlayer?.play()
    }

    /**
     * The second parameter is used as the mount and also as the source key passed to startPlayer.
     */
    fun playStation(station: String, name: String) {
        val bundle = Bundle().apply {
            putString("station_broadcaster", "Nordetor Radio")
            putString("station_name", station)
            putString("station_mount", name)
            putInt("low_delay", lowDelay)
            putSerializable(
                "targeting_params", mapOf(
                    "dist" to dist,
                    "csegid" to "11000",
                    "store-url" to storeUrl,
                    "bundle-id" to bundleId,
                    "store-id" to storeId
                ) as Serializable
            )
        }
        startPlayer(bundle, name)
    }

    fun playUrl(url: String, d: String) {

        var url = url

        if(currentItem is MediaKey.Podcast){
            var item = (currentItem as MediaKey.Podcast).podcast

            // Prefer the downloaded copy of the episode when there is one
            AppServices.downloadManager.mediaListFlow.value.run {
                // Reads the flow's current value once; a download that finishes later does not
                // change this playback.
                var serMedia = find { i->
                    i.id == item.id
                }

                url = serMedia?.localPath ?: url
            }
        }

        val source =
            when (url.startsWith("http")) {
                true -> Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("dist", d)
                    .appendQueryParameter("csegid", "11000")
                    .appendQueryParameter("store-url", storeUrl)
                    .appendQueryParameter("bundle-id", bundleId)
                    .appendQueryParameter("store-id", storeId)
                    .toString()

                false -> Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("dist", dist)
                    .appendQueryParameter("csegid", "21000")
                    .appendQueryParameter("store-url", storeUrl)
                    .appendQueryParameter("bundle-id", bundleId)
                    .appendQueryParameter("store-id", storeId)
                    .toString()
            }
        val bundle = Bundle().apply {
            putString("stream_url", source)
        }
        startPlayer(bundle, source)
    }

    /**
     * Moves to the next entry of the item's own list and wraps to the first. Example: in a list of
     * 3 at index 2, nextIndex is 0, so currentItem is cleared first. With a list of 1 the same
     * happens, so clearing currentItem makes playItem see a new item and restart it instead of
     * just calling play().
     */
    fun playNext() {
        (currentItem as? MediaKey.Podcast)?.run {
            suppressNext = true
            val podcastItemList = podcastList
            val index: Int = podcastItemList.indexOf(podcast)
            // An item missing from its list gives index -1, which leads to nextIndex 0.
            val nextIndex = if (index < podcastItemList.size - 1) index + 1 else 0
            if (nextIndex == 0) currentItem = null
            if (podcastItemList.isNotEmpty()) TritonMediaPlayer.playItem(
                this@TritonMediaPlayer,
                MediaKey.Podcast(podcastItemList[nextIndex], podcastItemList)
            )
            else mediaPlayer?.stop()
        }
        (currentItem as? MediaKey.Music)?.run {
            suppressNext = true
            val musicList = musicList
            val index: Int = musicList.indexOf(music)
            val nextIndex = if (index < musicList.size - 1) index + 1 else 0
            // Clearing here makes the identity check in playItem fail, so the wrapped-to item
            // takes the full start path.
            if (nextIndex == 0) currentItem = null
            if (musicList.isNotEmpty()) TritonMediaPlayer.playItem(
                this@TritonMediaPlayer,
                MediaKey.Music(
                    id = id,
                    music = musicList[nextIndex],
                    musicList = this.musicList,
                    type = type,
                    extras = extras,
                    uid = uid,
                    radioStationNormalized = radioStationNormalized,
                    programNormalized = programNormalized,
                    sectionNormalized = sectionNormalized
                )
            )
            else mediaPlayer?.stop()
        }
    }

    /**
     * Cancelling updateJob is enough, because each loop step replaces updateJob with its successor
     * before it ends.
     */
    fun cancelPositionUpdates() {
        updateJob?.cancel()
    }

    /**
     * Schedules one report after 500 ms and then reschedules itself, so only the latest job is
     * held in updateJob. It keeps going while audioType matches the streaming flag: "podcast" with
     * isStreaming false loops, while "streaming" with isStreaming false reports once and stops.
     * launch runs in this object's scope on the main dispatcher.
     */
    fun startPositionUpdates(audioType: String) {
        mediaPlayer?.run {
            updateJob =
                launch {
                    delay(500)
                    // Checks the coroutine's own isActive, so a cancel during the delay stops the
                    // report.
                    if (isActive) {
                        positionListener?.onPropertyChanged(
                            PositionInfo(
                                getPosition(),
                                getDuration()
                            ), "${audioType}_positionIndicator"
                        )
                        if ((audioType != "streaming" && !isStreaming) || (isStreaming && (audioType == "streaming"))) {
                            startPositionUpdates(audioType)
                        }
                    }
                }
        }
    }

    /**
     * Acts only on the player it currently holds and ignores -1 and Int.MAX_VALUE in p2. Stations
     * never get position reports. Info 272 or 273 while in state 203 or 201 restarts the loop, and
     * state 206 or 205 stops it.
     */
    override fun onInfo(p0: BasePlayer?, p1: Int, p2: Int) {
        mediaPlayer?.run {
            if (this == p0 && p2 != -1 && p2 != Int.MAX_VALUE) {
                if (!isStreaming) {
                    positionListener?.onPropertyChanged(
                        PositionInfo(getPosition(), getDuration()),
                        "${audioType}_positionIndicator"
                    )
                    if ((p1 == 273 || p1 == 272) && (state == 203 || state == 201)) {
                        cancelPositionUpdates()
                        startPositionUpdates(audioType)
                    } else if (state == 206 || state == 205) {
                        cancelPositionUpdates()
                    }
                }
            }
        }
    }

    /**
     * Instance shortcut to the companion function.
     */
    fun playItem(item: MediaKey) = playItem(this, item)

    companion object {
        // Companion fields, so every instance shares them; dist is rewritten from distEU on each
        // playItem call.
        var lowDelay: Int = 0
        var distEU = ""
        internal var dist: String = ""

        // A different item gets the full reset and start. The same item only resumes, except a
        // station, which is rebuilt from its first stream.
        fun playItem(player: TritonMediaPlayer, item: MediaKey) {

            // Distribution parameter by country edition
            dist = when (distEU) {
                "Chile" -> "los40cl-app-tod"
                "Colombia" -> "los40co-app-tod"
                "M\u00e9xico" -> "los40mx-app-tod"
                "Rep\u00fablica Dominicana" -> "los40do-app-tod"
                "Panam\u00e1" -> "los40pa-app-tod"
                "Costa Rica" -> "los40cr-app-tod"
                "Guatemala" -> "los40gt-app-tod"
                "Argentina" -> "los40ar-app-tod"
                "Ecuador" -> "los40ec-app-tod"
                else -> "los40-app-tod"
            }

            // Stop, index reset and loadJob cancel happen before validation, so even an invalid
            // item ends the previous playback.
            if (player.currentItem != item) {
                player.mediaPlayer?.stop()
                player.currentItem = item
                if (item is MediaKey.Music) {
                    player.currentEntryId = item.id
                }
                player.currentIndex = -1
                player.loadJob?.cancel()
                player.cueType = CueState.NONE

                // The when is exhaustive over the three kinds and needs no else branch.
                val hasItem = when (item) {
                    is MediaKey.Streaming -> item.streaming.name.isNotEmpty() && item.streaming.streams.isNotEmpty()
                    is MediaKey.Podcast -> item.podcast.url.isNotEmpty()
                    is MediaKey.Music -> item.music.streamUrl.isNotEmpty()
                }

                if (!hasItem) {
                    player.currentItem = null
                    // An invalid item sends GroupSelection, whereas running out of streams or an
                    // ended item in onState sends ItemSelection.
                    player.queueListener?.onSelected(Selection.GroupSelection.INSTANCE)
                } else {
                    when (item) {
                        is MediaKey.Streaming -> {

                            val fav = item.streaming
                            val stream = fav.streams[0]
                            player.isStreaming = true
                            player.audioType = "streaming"
                            player.cueType = CueState.ENTRY
                            player.currentIndex = 0
                            // The choice between station bundle and plain URL is made from the
                            // first stream, the same rule onState applies to later streams.
                            if (stream.mount.isNotEmpty()) {
                                var mt = item.streaming.streams[player.currentIndex].mount
                                player.playStation(item.streaming.name, mt)
                            } else player.playUrl(
                                stream.url,
                                dist
                            )
                        }

                        is MediaKey.Podcast -> {
                            player.isStreaming = false
                            player.audioType = "podcast"
                            // The first completion of a podcast is treated as the end of its ad,
                            // unless it is a file on disk, which plays without one.
                            player.cueType = CueState.AD
                            val podcast = item.podcast
                            val url = podcast.url
                            // url was already checked non-empty, so isBlank only catches
                            // whitespace. Any URL that is not an existing file goes through getTod
                            // in loadJob and keeps the AD state; an existing file plays at once as
                            // ENTRY.
                            if (url.isBlank() || !File(url).exists()) {
                                player.loadJob = player.launch {
                                    getTod(player, item)
                                }
                            } else {
                                player.cueType = CueState.ENTRY
                                player.playUrl(url, dist)
                            }
                            Log.d("TritonMediaPlayer", "getTod ${player.loadJob}")
                        }

                        is MediaKey.Music -> {
                            player.isStreaming = false
                            player.audioType = "music"
                            // Overwrites the id set above with mediaId, falling back to an empty
                            // string.
                            player.currentEntryId = player.currentItem?.mediaId ?: ""
                            player.cueType = CueState.ENTRY
                            val media = item.music
                            val url = media.streamUrl
                            val bundle = Bundle().apply { putString("stream_url", url) }
                            // The entry id, not the URL, is the sameSource key for music.
                            player.startPlayer(bundle, player.currentEntryId)
                            player.playerListener?.onEntryRemoved(media)
                        }
                    }
                }
            } else {
                when (item) {
                    is MediaKey.Streaming -> {
                        // Bypasses startPlayer, so sameSource, currentSource and the consent
                        // callback stay unchanged. The URL gets only the store parameters, with no
                        // dist or csegid.
                        val url = item.streaming.streams[0].url
                        val bundle = Bundle()
                        val finalSource = Uri.parse(url)
                            .buildUpon()
                            .appendQueryParameter("store-url", player.storeUrl)
                            .appendQueryParameter("bundle-id", player.bundleId)
                            .appendQueryParameter("store-id", player.storeId)
                            .toString()
                        bundle.putString("stream_url", finalSource)
                        player.mediaPlayer?.release()
                        player.mediaPlayer = TritonPlayer(player.context, bundle).apply {
                            run {
                                cuePointListener = player
                                metaDataListener = player
                                stateListener = player
                                playbackListener = player
                            }
                        }
                        player.mediaPlayer?.play()
                    }

                    else -> {
                        // For podcasts and music, the same item resumes the existing player
                        // without resetting any state.
                        player.mediaPlayer?.play()
                    }
                }
            }
        }
    }
}
