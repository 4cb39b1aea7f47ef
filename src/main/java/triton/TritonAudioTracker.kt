/*
 * Tracks ad playback on a TritonPlayer, reporting positions in seconds counted from where the ad
 * began. A 100 ms timer resumes tracking while the position is non-zero, and a reset hands the
 * ad's elapsed time to the content tracker.
 */
package triton

import app.player3.BaseTracker
import app.state.ResettableFlags
import fensavik.TritonPlayer
import ui.PositionTimer

class TritonAudioTracker(player_: TritonPlayer): BaseTracker<TritonPlayer>(player_)
{
   var adVastUrl: String? = null
   var adDuration: Double? = null
   var adTitle: String? = null
   var adPosition = 0.0
   var adStartOffset_ = 0.0
   val positionTimer = PositionTimer(TimerTickListener(this), 100L)

   internal class TimerTickListener(private val tracker_: TritonAudioTracker): PositionTimer.ProgressListener
   {
      override fun onTick(duration_: Long)
      {
         with(tracker_) {
            if (getCurrentPosition() != 0.0) resume()
         }
      }
   }

   override fun getResource(): String? = adVastUrl
   override fun getTitle(): String? = adTitle
   override fun getPlayerName(): String = throw NullPointerException()
   override fun getPlayerVersion(): String = "6.7.6-Triton"
   override fun getDuration(): Double? = adDuration
   override fun getCurrentPosition(): Double? {
      with(flags as ResettableFlags) {
         // The player is read only while flags are ready: 125000 ms with an offset of 120.0 gives
         // 5.0; otherwise the last value is kept. flags must be a ResettableFlags or the cast
         // throws.
         adPosition = (if (ready) this@TritonAudioTracker.player else null)
            ?.getPosition()
            ?.let { it.div(1000.0).minus(adStartOffset_) }
            ?: adPosition
      }
      return adPosition 
   }

   override fun startTracking(params_: Map<String, String>)
   {
      // The ad's start offset is the player's current position in seconds; with no player the
      // previous offset stays.
      adStartOffset_ = player?.getPosition()?.div(1000.0) ?: adStartOffset_
      super.startTracking(params_)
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
      with(session) {
         (this?.tracker as? TritonVideoTracker)?.run {
            // Adds the ad's seconds to the content tracker's paused time so its position excludes
            // the ad; this has to happen before adPosition is zeroed below.
            pausedSeconds_ += adPosition
         }
      }
      adVastUrl = null
      adDuration = null
      adTitle = null
      adPosition = 0.0
      adStartOffset_ = 0.0
   }
}
