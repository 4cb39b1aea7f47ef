/*
 * Combines a YouTube iframe player in a web view with an IMA pre-roll shown in a VideoView,
 * switching which one is visible. loadYoutubeVideo comes first: it stores the VAST URL and loads
 * the page. The play button then either requests an ad or goes straight to onAllAdsCompleted,
 * which reveals the web view and starts the video. Player events come in through PlayerCallbacks
 * from the web view bridge and are forwarded to eventListener, while ad callbacks from the base
 * layout toggle the views.
 */
package com.nordetor.videoplayers.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.MediaController
import android.widget.VideoView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.prisaradio.replicapp.m80.R

import app.ads.AdsVideoLayout

import nq.AdDisplayContainerImpl

import pq.AdPlayerListener
import pq.PlayerCallbacks

import app.databinding.PlayerViewBinding

import youtube.PauseCallback

internal class YoutubePlayer(context: Context, attributeSet: AttributeSet?) :
    AdsVideoLayout(context, attributeSet),
    PlayerCallbacks {

    private val binding: PlayerViewBinding
    private val videoView: VideoView
    private val rootLayout: ConstraintLayout
    private val webView: YTWebView
    /**
     * An empty value means no ad; requestAds and onVideoPaused both test for emptiness to skip the
     * ad path.
     */
    private var vastUrl: String = ""
    var eventListener: AdPlayerListener? = null
    /**
     * Only onVideoPaused reads this; when it is false, a pause always shows the play button.
     */
    var adsEnabled: Boolean = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.youtube_player, this, false)
        addView(view)
        binding = PlayerViewBinding.bind(view)
        videoView = binding.videoView
        rootLayout = binding.root
        webView = binding.youtubeWebView
        webView.mPlayerEventListener = this

        // The inherited controller is anchored to the ad VideoView and attached to it.
        mediaController = MediaController(context)
        mediaController?.setAnchorView(videoView)
        this.videoView.setMediaController(mediaController);

        val audioManagerObj = context.getSystemService(Context.AUDIO_SERVICE)
        // Without an AudioManager, none of the ad loader setup or listener registration below
        // runs.
        val audioManager = if (audioManagerObj is AudioManager) audioManagerObj else null
        if (audioManager != null) {
            val adDisplayContainer = AdDisplayContainerImpl(videoView, audioManager)
            imaSdkFactory = ImaSdkFactory.getInstance()
            // A null from the factory or from its settings skips creating the loader, so the
            // listener registrations below do nothing.
            if (imaSdkFactory != null) {
                val sdkSettings = imaSdkFactory!!.createImaSdkSettings()
                if (sdkSettings != null) {
                    // The root layout hosts the ad display container
                    adsLoader = imaSdkFactory!!.createAdsLoader(
                        context,
                        sdkSettings,
                        ImaSdkFactory.createAdDisplayContainer(
                            getRootLayout(),
                            adDisplayContainer
                        )
                    )
                }
            }
            // One listener object handles both ad errors and loaded ads.
            val listener = AdsEventListener()
            adsLoader?.addAdErrorListener(listener)
            adsLoader?.addAdsLoadedListener(listener)
        }

        binding.buttonPlay.setOnClickListener {
            requestAds()
        }
    }

    /**
     * Swaps the thumbnail and spinner for the VideoView that plays the ad.
     */
    override fun prepareAdPlayback() {
        binding.thumbnailView.visibility = View.GONE
        binding.videoView.visibility = View.VISIBLE
        binding.progress.visibility = View.GONE
    }

    /**
     * Releasing the ads manager counts as the end of ads, so the video then resumes in the web
     * view.
     */
    override fun releaseAdsManager() {
        eventListener?.releaseAdsManager()
        onAllAdsCompleted()
    }

    override fun onAdsDestroyed() {
        eventListener?.onAdsDestroyed()
    }

    override fun onAllAdsCompleted() {
        binding.youtubeWebView.visibility = View.VISIBLE
        binding.thumbnailView.visibility = View.GONE
        binding.videoView.visibility = View.GONE
        binding.progress.visibility = View.GONE
        // Calls the page's playVideo() helper, which forwards to the iframe player.
        binding.youtubeWebView.evaluateJavascript("playVideo();", PauseCallback())
    }

    internal fun requestAds() {
        if (vastUrl.isEmpty()) {
            onAllAdsCompleted()
        } else {
            binding.progress.visibility = View.VISIBLE
            // Create an AdsRequest object to request ads from the ad server.
            requestAds(vastUrl)
        }
        // Hidden on both paths; a pause shows it again only when no ad is requested.
        binding.buttonPlay.visibility = View.GONE
    }

    override fun onVideoStarted() {
        eventListener?.onVideoStarted()
    }

    override fun onVideoResumed() {
        eventListener?.onVideoResumed()
    }

    override fun onVideoPaused() {
        // With ads enabled and a VAST URL set, every pause triggers a fresh ad request instead of
        // showing the play button.
        if (adsEnabled && vastUrl.isNotEmpty()) {
            requestAds()
        } else {
            binding.progress.visibility = View.GONE
            binding.buttonPlay.visibility = View.VISIBLE
        }
        eventListener?.onVideoPaused()
    }

    /**
     * Pauses the YouTube video so the loaded ad plays alone.
     */
    override fun onAdLoaded() {
        webView.evaluateJavascript("pauseVideo();", PauseCallback())
    }

    override fun onVideoEnded() {
        eventListener?.onVideoEnded()
    }

    override fun onProgressChanged(currentTime: Double, duration: Double) {
        // The call takes no arguments, so currentTime and duration are not forwarded.
        eventListener?.onProgressChanged()
    }

    override fun onReady() {
        eventListener?.onReady()
    }

    override fun showAdTitle(text: String?) {
        eventListener?.showAdTitle(text)
    }

    override fun updateAdTitle(text: String?) {
        eventListener?.updateAdTitle(text)
    }

    /** The ad display container is built on this layout. */
    override fun getRootLayout(): ConstraintLayout {
        return rootLayout
    }

    override fun getVideoView(): VideoView {
        return videoView
    }

    /**
     * Loads the iframe player of video [id] into the web view; the play button first asks for the
     * pre-roll at [vastUrl] when there is one, and the page reports its events through the bridge.
     */
    fun loadYoutubeVideo(id: String, vastUrl: String) {
        // The URL is stored before loading, so a later play tap or pause sees the new ad URL.
        this.vastUrl = vastUrl
        val base = context.getString(R.string.youtube_base_url)
        // Fills the page template: {base} becomes the script host and {id} the video to cue.
        val page = PAGE.replace("{base}", base).replace("{id}", id)
        // The page gets base as its origin, so the iframe API script and player load as if from
        // that host.
        webView.loadDataWithBaseURL(base, page, "text/html", "utf-8", null)
        binding.thumbnailView.visibility = View.VISIBLE
        binding.buttonPlay.visibility = View.VISIBLE
    }

    fun setPlayButton(drawable: Drawable) {
        binding.buttonPlay.setImageDrawable(drawable)
    }

    private companion object {
        /**
         * The iframe API calls onYouTubeIframeAPIReady, which builds the player in div p. Flag s
         * separates the first play (state 1 leads to onVideoStarted) from later ones
         * (onVideoResumed). State 2 reports a pause, while state 0 reports an end and resets s. A
         * one-second timer reports current time and duration once the player exposes
         * getCurrentTime. playVideo and pauseVideo are the hooks that Kotlin evaluates.
         */
        const val PAGE = "<html><body style='margin:0'><div id='p'></div><script src='{base}/iframe_api'></script><script>" +
            "var p,s=0;function onYouTubeIframeAPIReady(){p=new YT.Player('p',{width:'100%',height:'100%',videoId:'{id}'," +
            "events:{onReady:function(){JSBridge.onIFrameReady()},onStateChange:function(e){" +
            "if(e.data==1){if(s)JSBridge.onVideoResumed();else{s=1;JSBridge.onVideoStarted()}}" +
            "else if(e.data==2)JSBridge.onVideoPaused();else if(e.data==0){s=0;JSBridge.onVideoEnded()}}}})}" +
            "function playVideo(){p.playVideo()}function pauseVideo(){p.pauseVideo()}" +
            "setInterval(function(){if(p&&p.getCurrentTime)JSBridge.onProgressChanged(p.getCurrentTime(),p.getDuration())},1000)" +
            "</script></body></html>"
    }
}
