/*
 * Tracks content playback of a TritonPlayer by installing its own state, info and cue-point
 * listeners on the player at construction, reporting to the tracker base, then forwarding each
 * event to listeners set from outside. An owned TritonAudioTracker covers ads: info events attach
 * it to the session when ads are enabled and none is attached, and cue points start or stop it.
 * Positions are player milliseconds turned into seconds minus pausedSeconds_, and a 100 ms timer
 * resumes tracking once the position passes the one recorded at start.
 */
package triton

import android.os.Bundle
import app.player3.BaseVideoTracker
import app.state.ResettableFlags
import fensavik.BasePlayer
import fensavik.TritonPlayer
import ui.Logger
import ui.PositionTimer

open class TritonVideoTracker(player_: TritonPlayer, val adsEnabled_: Boolean): BaseVideoTracker<TritonPlayer>(player_)
{
   var title_: String? = null
   var trackId_: String? = null
   var artist_: String? = null
   /**
    * Outside listeners: each inner listener forwards to these after its own handling, and
    * attachListeners puts them back on the player.
    */
   var stateListener: BasePlayer.PlayerStateListener? = null
   var playbackListener: BasePlayer.PlaybackListener? = null
   var cuePointListener: BasePlayer.CuePointListener? = null

   /**
    * Last reported position in seconds, returned unchanged whenever the player is not read.
    */
   var elapsedSeconds_ = 0.0
   var lastPosition_ = 0.0
   /**
    * Seconds taken off the player position; the ad tracker's reset adds the ad's length here.
    */
   var pausedSeconds_ = 0.0
   val adTracker_: TritonAudioTracker = TritonAudioTracker(player_)

   val videoStateListener = PlayerStateListener(this, player_)
   val videoCuePointListener = CuePointListener(this)
   val videoInfoListener = PlayerInfoListener(this)
   val positionTimer = PositionTimer(TimerTickListener(this), 100L)

   class TimerTickListener(private val tracker_: TritonVideoTracker): PositionTimer.ProgressListener
   {
      override fun onTick(duration_: Long)
      {
         with(tracker_) {
            // lastPosition_ changes only at start and reset, so this resumes on every tick once
            // the position is past the start point.
            if (getCurrentPosition()!! > lastPosition_)
               resume()
         }
      }
   }

   /**
    * Kotlin runs initialisers in declaration order, so the listener properties above are already
    * set here; registering before them would install nulls.
    */
   init {
      registerVideoListeners()
   }

   override fun getPlayerName(): String = "Triton"
   override fun getDuration(): Double? = player?.getDuration()?.div(1000.0)
   override fun getTitle(): String? = title_
   override fun getPlayerVersion(): String = "6.7.6-Triton"
   override fun getFullTitle(): String = "$title_ - $artist_"

   override fun getCurrentPosition(): Double? {
      with(session?.trackingHelper?.flags as ResettableFlags?) {
         // The player is read only when the helper's flags are null or not ready: 300000 ms with
         // 30.0 paused gives 270.0; otherwise the last value is kept.
         elapsedSeconds_ = (
            if ((this?.ready ?: false).not()) this@TritonVideoTracker.player
            else null
         )
            ?.getPosition()
            ?.let { it.div(1000.0).minus(pausedSeconds_) }
         ?: elapsedSeconds_
         return elapsedSeconds_
      }
   }

   override fun isSeekable(): Boolean?
   {
      with(player) {
         this?.getDuration()
         return true
      }
   }

   override fun getResource(): String? {
      return try {
         // Any exception from the player is logged and turned into a null resource.
         player?.getCastStreamingUrl()
      } catch (ex_: Exception) {
         Logger.error("An internal error occurred on Triton player when trying to get castStreamingUrl from the player instance")
         null
      }
   }

   // Hands the player back to the listeners set from outside the tracker.
   override fun attachListeners()
   {
      // This replaces the tracker's own listeners, so afterwards the tracker no longer sees player
      // events.
      player?.stateListener = stateListener
      player?.playbackListener = playbackListener
      player?.cuePointListener = cuePointListener
   }

   override fun startTracking(params_: Map<String, String>)
   {
      super.startTracking(params_)
      // Records the start position that the tick listener compares against.
      lastPosition_ = getCurrentPosition()!!
      positionTimer.start()
   }

   override fun stopTracking(params_: Map<String, String>)
   {
      positionTimer.stop()
      super.stopTracking(params_)
   }

   override fun resetTracking(params_: Map<String, String>)
   {
      super.resetTracking(params_)
      title_ = null
      trackId_ = null
      artist_ = null
      elapsedSeconds_ = 0.0
      lastPosition_ = 0.0
      pausedSeconds_ = 0.0
   }

   fun registerVideoListeners()
   {
      with (player) {
         this?.stateListener = videoStateListener
         this?.playbackListener = videoInfoListener
         this?.cuePointListener = videoCuePointListener
      }
      Logger.debugLevel.run { Logger.log("Video listeners registered") }
      with (session) {
         this?.trackingHelper?.run {
            when (this) { is TritonAudioTracker -> true else -> false }
         }
      }
   }

   class PlayerInfoListener(tracker_: TritonVideoTracker): BasePlayer.PlaybackListener
   {
      private val tracker_ = tracker_

      override fun onInfo(player_: BasePlayer, what_: Int, extra_: Int)
      {
         with (tracker_) {
            if (adsEnabled_)
            {
               // Attaches the ad tracker on an info event only when ads are enabled and the
               // session has no tracking helper yet; a null session skips it.
               session?.takeIf { it.trackingHelper == null }?.run {
                  attach(adTracker_)
               }
            }

            with (adTracker_.flags as ResettableFlags) {
               // Seek and buffering codes reach the content tracker only while the ad tracker's
               // flags are not ready; other codes are not handled here.
               if (this@with.ready.not())
               {
                  when (what_) {
                     274 -> {
                        Logger.debugLevel.run { Logger.log("TritonPlayer.INFO_SEEK_STARTED - $extra_") }
                        tracker_.sendEvent(HashMap(), true)
                     }
                     275 -> {
                        Logger.debugLevel.run { Logger.log("TritonPlayer.INFO_BUFFERING_START - $extra_") }
                        tracker_.startBuffering()
                     }
                     276 -> {
                        Logger.debugLevel.run { Logger.log("TritonPlayer.INFO_BUFFERING_COMPLETED - $extra_") }
                        tracker_.endBuffering()
                        tracker_.sendBufferEnd()
                     }
                  }
               }
            }

            // Forwarded for every code, whatever was handled above.
            playbackListener?.onInfo(player_, what_, extra_)
         }
      }
   }

   class PlayerStateListener(tracker_: TritonVideoTracker, player_: TritonPlayer): BasePlayer.PlayerStateListener
   {
      private val tracker_ = tracker_
      private val player = player_

      override fun onState(player_: BasePlayer, state_: Int)
      {
         with (tracker_) {
            // Codes map as their log lines name them; any other code only reaches the outside
            // listener.
            when (state_) {
               201 -> {
                  Logger.debugLevel.run { Logger.log("TritonPlayer.STATE_CONNECTING") }
                  connect()
                  start()
               }
               203 -> {
                  Logger.debugLevel.run { Logger.log("TritonPlayer.STATE_PLAYING") }
                  // Playing resumes only when the helper's flags are null or not ready.
                  with (session?.trackingHelper?.flags as ResettableFlags?) {
                     (this?.ready ?: false).takeIf { !it }?.run { tracker_.resume() }
                  }
               }
               206 -> {
                  Logger.debugLevel.run { Logger.log("TritonPlayer.STATE_PAUSED") }
                  pause()
               }
               200,
               205 -> {
                  Logger.debugLevel.run { Logger.log("TritonPlayer.STATE_COMPLETED or TritonPlayer.STATE_STOPPED") }
                  stop()
               }
               202 -> {
                  Logger.debugLevel.run { Logger.log("TritonPlayer.STATE_ERROR") }
                  // On error the ad tracker is stopped before the player's error code is reported
                  // as a string.
                  adTracker_.stop()
                  reportError(
                     this@PlayerStateListener.player.getErrorCode().toString()
                  )
               }
            }

            stateListener?.onState(player_, state_)
         }
      }
   }

   class CuePointListener(tracker_: TritonVideoTracker): BasePlayer.CuePointListener
   {
      private val tracker_ = tracker_

      override fun onCuePointReceived(player_: BasePlayer, bundle_: Bundle?)
      {
         Logger.debugLevel.run { Logger.log("onCuePointReceived: bundle -> $bundle_") }

         with(tracker_) {
            when {
               // Ad cue: the ad tracker is stopped and restarted with new metadata; Bundle.getInt
               // reads a missing duration as 0, and 30000 ms becomes 30.0 s.
               bundle_?.getString("cue_type") == "ad" -> {
                  adTracker_.run {
                     stop()
                     adVastUrl = bundle_?.getString("ad_vast_url")
                     adDuration = bundle_?.getInt("cue_time_duration")?.div(1000.0)
                     adTitle = bundle_?.getString("cue_title")
                     start()
                  }
               }

               bundle_?.getString("cue_type") == "track" -> {
                  // A track cue ends any ad and clears its ads first; title and artist change only
                  // when the bundle has them.
                  adTracker_.stop()
                  adTracker_.clearAds()

                  bundle_?.getString("cue_title")?.let {
                     title_ = it
                  }

                  bundle_?.getString("track_artist_name")?.let {
                     artist_ = it
                  }

                  bundle_?.getString("track_id")?.let {
                     // A new id such as "B" after "A" stops the old view before start; the same id
                     // or a first id only calls start, and no track_id means no start.
                     if (trackId_ != null && trackId_ != it)
                        stop()

                     trackId_ = it

                     start()
                  }
               }
            }

            // Forwarded for every cue, including a null bundle.
            cuePointListener?.onCuePointReceived(player_, bundle_)
         }
      }
   }
}
