package com.nordetor.radio.presentation.views.players.video

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import analytics2.AnalyticsTracker
import auth.token.AuthTokenObserver
import base.BaseViewModel
import app.business.ContentError
import app.business.SectionRouteBusinessEntity
import com.nordetor.radio.data.videoDetail.Video
import video.VideoDetailObserver
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.video.model.VideoItem
import app.listeners2.PlayerController
import tracking.AnalyticsSession
import usecase.BasicRepPlayerObserver
import app.ordering.Observable
import app.ordering.UserPreferences
import app.player2.VideoInfoFetcher
import java.util.Formatter
import java.util.Locale

class VideoPlayerViewModel(
    val analyticsManager: AnalyticsTracker, val sharedPreferences: UserPreferences, val player: PlayerController,
    val authToken: AuthTokenObserver, val infoVideoUseCase: VideoDetailObserver,
    val advertising: BasicRepPlayerObserver,
    context: Context
) : BaseViewModel<ViewState, VideoTransition>(analyticsManager), VideoView.Listener,
    View.OnTouchListener {
    var videoView: VideoView? = null
    var videoInfo: VideoItem? = null
    var adTracker: AnalyticsSession? = null
    var authJob: Job? = null
    var contentId: String = ""
    /**
     * Created once from the current state if it is a VideoUI, otherwise fresh. Every later update
     * mutates and republishes this same instance.
     */
    val playbackState: ViewState.PlayerState by lazy {
        stateLiveData.value as? ViewState.PlayerState ?: ViewState.PlayerState()
    }

    /**
     * Same single-instance rule as playbackState. The two are only shared with stateLiveData when
     * that value already has the matching type on first access.
     */
    val adState: ViewState.AdsState by lazy {
        stateLiveData.value as? ViewState.AdsState ?: ViewState.AdsState()
    }

    var startTracked: Boolean = true
    /** True until the screen has built its QoS tracking session, and again after playback ends. */
    var restartTracking: Boolean = true
    lateinit var youboraPlugin: AnalyticsSession
    var firstLoad: Boolean = true
    var initialized: Boolean = true


    init {
        val authObserver = object : Observable.Observer<String> {
            override fun onValue(data: String) {
                // An empty token is ignored. The detail request uses whatever contentId holds when
                // the token arrives.
                if (data.isNotEmpty()) {
                    authJob = launch {
                        infoVideoUseCase(data, contentId)
                    }
                }
            }

            override fun onError(data: ContentError) {
            }
        }

        val videoDetailObserver = object :
            Observable.Observer<Video> {
            override fun onValue(data: Video) {
                // The station tag is the part before the first "_" in the ninth path segment
                val tagRadioStationName =
                    if (data.urlVideo.split("/").size > 8)
                        // Reached only with at least nine segments. With fewer, the tag stays
                        // empty.
                        data.urlVideo.split("/")[8].split("_")[0]
                    else ""
                // Detail responses are always typed "interno", so loadVideoInfo takes the branch
                // that loads the URL into videoView.
                videoInfo = VideoItem(
                    data.url,
                    data.title,
                    data.subtitle,
                    "interno",
                    "video",
                    data.id,
                    tagNameNormalized = tagRadioStationName
                )

                loadVideoInfo()
            }

            override fun onError(data: ContentError) {
            }
        }

        val sectionObserver =
            object : Observable.Observer<SectionRouteBusinessEntity> {
                override fun onValue(data: SectionRouteBusinessEntity) {
                    stateLiveData.value = adState.apply {
                        this.vastUrl = data.video
                    }
                }

                override fun onError(data: ContentError) {
                    // An empty video keeps togglePlayPause from publishing the ad state.
                    stateLiveData.value = adState.apply {
                        this.vastUrl = ""
                    }
                }
            }
        with(infoVideoUseCase) {
            callback = videoDetailObserver
        }

        with(advertising) {
            callback = sectionObserver
        }

        with(authToken) {
            observer = authObserver
        }
    }

    override fun resetPlayback() {
        with(playbackState) {
            playVisibility = View.VISIBLE
            pauseVisibility = View.GONE
            positionText = formatTime(0)
            progress = 0
        }
        videoView?.seekTo(0)
        stateLiveData.value = playbackState
        transitionLiveData.value = VideoTransition.PlaybackEnded
    }

    override fun updatePlayPauseState() {
        // videoView must be set by attachView first, or this throws.
        if (videoView?.isPlaying()!!) {
            playbackState.apply {
                isPlaying = true
                playVisibility = View.GONE
                pauseVisibility = View.VISIBLE
            }
        } else {
            playbackState.apply {
                isPlaying = false
                playVisibility = View.VISIBLE
                pauseVisibility = View.GONE
            }
        }
        // postValue lets this run off the main thread.
        stateLiveData.postValue(playbackState)
    }

    override fun onSeekProgress(position: Int, duration: Int, fromUser: Boolean) {
        if (fromUser) playbackState.isPlaying = true
        playbackState.apply {
            this.progress = position
            this.duration = duration
            durationText = formatTime(duration)
            positionText = formatTime(position)
        }
        stateLiveData.postValue(playbackState)
    }

    override fun onVideoEnded() = Unit

    override fun onBufferUpdate(percent: Int) = Unit

    /**
     * Detaching callbacks stops late results from reaching a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        with(advertising) {
            callback = null
            rep.callback = null
            rep.clean()
        }
        with(infoVideoUseCase) {
            callback = null
            repository.callback = null
        }
        with(authToken) {
            observer = null
            clearCallback()
        }
    }

    fun togglePlayPause() {
        // Runs once per view model. The ad is marked requested even when no ad video is known, but
        // the state is published only if one is.
        if (firstLoad) {
            firstLoad = false
            adState.apply {
                shouldRequestAds = true
                if (vastUrl.isNotEmpty())
                    stateLiveData.value = this
            }
        }
        // The transition is set before stateLiveData, so its observers see Play or Pause first.
        transitionLiveData.value =
            if (videoView?.isPlaying()!!) {
                videoView?.pause()
                playbackState.apply {
                    playVisibility = View.VISIBLE
                    pauseVisibility = View.GONE
                }
                VideoTransition.Tracking
            } else {
                val listener = videoInfo
                // Only internal videos are tracked here, and startTracked limits it to the first
                // play.
                if ((listener?.typeVideo == "interno") && startTracked) {
                    startTracked = false
                    analyticsManager.trackMediaProgress("inicio_video","","","vod",listener?.typeItem.toString(),"",playbackState.duration.toString(),
                        listener?.title.toString(),"","exoplayer","")
                }
                videoView?.start()
                playbackState.apply { url = videoInfo?.url.toString() }
                VideoTransition.PlaybackStarted(
                    playbackState.idNordetor,
                    playbackState.title,
                    playbackState.subtitle,
                    playbackState.url,
                    playbackState.tagRadioStationName,
                    playbackState.tagSectionName,
                    sharedPreferences.getUserIdNordetor(),
                    playbackState.tagNameNormalized
                )
            }
        stateLiveData.value = playbackState
    }

    fun loadVideoInfo() {
        val videoItem = videoInfo
        // Placeholders are used only when both title and subtitle are empty. A null value turns
        // into "null" through toString, so it does not count as empty.
        if (videoItem?.title.toString() == "") {
            if (videoItem?.subtitle.toString() == "") {
                videoItem?.title = "No disponible"
                videoItem?.subtitle = "No disponible"
            }
        }
        when {
            videoItem?.typeVideo == "externo" -> {
                // External videos are tracked on every load rather than on first play.
                analyticsManager.trackMediaProgress("inicio_video","","","","vod","",playbackState.duration.toString(),
                    videoItem?.title.toString(),"","exoplayer","")
                playbackState.apply {
                    title = videoItem.title!!
                    subtitle = videoItem.subtitle!!
                    isYoutube = videoItem.typeVideo.equals("externo")
                    contentType = videoItem.typeItem!!
                    // Last path segment, after any "v=" query marker
                    youtubeId = videoItem.url
                        ?.split("/")
                        ?.lastOrNull()
                        ?.split("v=")
                        ?.lastOrNull()
                        .orEmpty()
                }
                stateLiveData.value = playbackState
            }
            // Only this branch hands a URL to videoView. Any other typeVideo leaves the state
            // untouched.
            videoItem?.typeVideo == "interno" -> {
                playbackState.apply {
                    idNordetor = videoItem.idNordetor.toString()
                    title = videoItem.title!!
                    subtitle = videoItem.subtitle!!
                    isYoutube = videoItem.typeVideo.equals("externo")
                    playVisibility = View.VISIBLE
                    pauseVisibility = View.GONE
                    contentType = videoItem.typeItem!!
                    tagRadioStationName = videoItem.tagRadioStationName.toString()
                    tagSectionName = videoItem.tagSectionName.toString()
                    tagNameNormalized = videoItem.tagNameNormalized.toString()
                }
                stateLiveData.value = playbackState
                videoView?.load(videoItem.url, this)
            }
        }
    }

    /**
     * The view and item are stored before loadVideoInfo, because it reads both.
     */
    fun attachView(videoView: VideoView, videoItem: VideoItem) {
        this.videoView = videoView
        this.videoInfo = videoItem
        playbackState.isFavEnabled = sharedPreferences.isLogged()
        player.resume()
        advertising.load(false)
        loadVideoInfo()
    }

    /**
     * Seconds are truncated by integer division. For example, 65000 gives "01:05", 3725000 gives
     * "1:02:05", and 999 gives "00:00".
     */
    fun formatTime(millis: Int): String {
        val totalSeconds = millis / 1000
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600
        val formatter = Formatter(StringBuilder(), Locale.getDefault())
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }
    override fun isScreenTrackingEnabled(): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = false

    /** Plays the video known only by [id]: its details are asked for once an access token comes. */
    fun fetchYoutubeVideo(id: String) {
        contentId = id
        advertising.load(false)
        launch { VideoInfoFetcher(this@VideoPlayerViewModel).fetch() }
    }

    /** Moves the native player by [millis], kept inside the video. */
    fun seekBy(millis: Int) {
        videoView?.let { it.seekTo((it.currentPosition + millis).coerceIn(0, it.duration.coerceAtLeast(0))) }
    }

    /** A share of the video is tracked. */
    fun addShareEvent() = analyticsManager.trackShare(mediaType = "video")

    fun getChannelName(): String = sharedPreferences.getCountry()?.name.orEmpty()

    fun trackEvent(name: String) {
        analyticsManager.trackEvent(name, "")
    }
}
