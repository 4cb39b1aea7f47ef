/*
 * Adapts three callback interfaces onto one target object, casting target to the type each
 * callback needs, so a callback works only when target has that type and otherwise throws
 * ClassCastException. The heartbeat completion drives a Processor, and the consent function passes
 * a ConsentSession's state to a ConsentUpdate callback. The Didomi call sets up playback analytics
 * for a TritonMediaPlayer, gated by consent for one vendor key. The sameSource flag then either
 * only rewires listeners onto a fresh StreamingSession, or builds a full event configuration,
 * starts an AnalyticsSession on a new StreamingSession and keeps it as serviceHost for the next
 * call.
 */
package analytics

import app.listeners3.MediaKey
import app.listeners3.StreamingSession
import app.listeners3.TritonMediaPlayer
import com.cyvinex.s2s.heartbeat.IHeartbeatCallback
import com.cyvinex.s2s.processor.Processor
import consent.ConsentSession
import consent.ConsentUpdate
import events.Didomi2
import io.didomi.sdk.Didomi
import io.didomi.sdk.functionalinterfaces.DidomiCallable
import tracking.AnalyticsSession
import ui.Logger

class AnalyticsCallback(val target: Any):
   IHeartbeatCallback,
   Didomi2.DidomiListener,
   DidomiCallable
{
   override fun onCompletion()
   {
      with(target as Processor) {
         createEventHeartbeat()
      }
   }

   override operator fun invoke(o: Any?)
   {
      with(target as ConsentSession) consentSession@{
         with(o as ConsentUpdate.Callback) {
            onChanged(this@consentSession.state)
         }
      }
   }

   override fun call()
   {
      with(target as TritonMediaPlayer) mediaPlayer@{
         // Nothing happens unless the user's current Didomi status lists this vendor key; without
         // it neither listeners nor a session are set up.
         if (Didomi.getInstance().currentUserStatus.vendors.containsKey("c:youbora"))
         {
            // A null mediaPlayer ends the call through the labelled return, before any flag or
            // session is touched.
            val player = mediaPlayer ?: return@mediaPlayer
            // With sameSource set, the flag is cleared and the player only gets a fresh
            // StreamingSession whose listeners point back at this media player; no analytics
            // session starts and serviceHost is left as it was.
            if (sameSource)
            {
               sameSource = false
               with(StreamingSession(player)) {
                  stateListener = this@mediaPlayer
                  cuePointListener = this@mediaPlayer
                  playbackListener = this@mediaPlayer
               }
            }
            else
            {
               // Sends empty params on the session stored by the previous call, if any, before a
               // new one replaces it at the end of this branch.
               serviceHost?.sendEmptyParams()
               Logger.debugLevel = Logger.LogLevel.VERBOSE

               val stationName = when (currentItem) {
                  is MediaKey.Streaming -> {
                     (currentItem as MediaKey.Streaming).id
                        ?.let {
                           // The prefix check ignores case: an id lacking the prefix gets the
                           // prefix and a space in front, one already starting with it is kept,
                           // and a null id leaves stationName null.
                           if (!it.startsWith("WAVEFM", true))
                              "WAVEFM $it"
                           else it
                        }
                  }
                  is MediaKey.Podcast -> { (currentItem as MediaKey.Podcast).podcast.uid }
                  else -> currentItem?.mediaId
               }

               // config is changed in place below and then handed to the AnalyticsSession, so
               // every value set here reaches that session.
               val config = eventLog

               with(config) {
                  station = stationName
                  provider = "acmemedia"
                  brand = "wavefm"

                  contentId = ""
                  contentTitle = ""
                  genre = ""
                  mediaType = "audio"


                  // The artist comes from music or podcast metadata, or from uid for a stream, and
                  // falls back to an empty string when there is no item or no value.
                  when (currentItem) {
                     null -> null
                     is MediaKey.Music -> (currentItem as MediaKey.Music).music.artist
                     is MediaKey.Podcast -> (currentItem as MediaKey.Podcast).podcast.artist
                     is MediaKey.Streaming -> (currentItem as MediaKey.Streaming).uid
                  }.also { artist = it ?: "" }

                  // program stays null when there is no current item.
                  program = currentItem?.run {
                     when (this)
                     {
                        is MediaKey.Music -> programNormalized
                        is MediaKey.Podcast -> podcast.programNormalized
                        is MediaKey.Streaming -> programNormalized
                     }
                  }

                  // An currentItem with no name, or no currentItem at all, is reported with source TRITON and no
                  // section. Otherwise the name becomes the section.
                  when (currentItem?.name) {
                     null, "" -> {
                        source = "TRITON"
                        section = null
                     }
                     else -> {
                        source = null
                        section = currentItem?.name
                     }
                  }

                  appName = "App - WaveFM - Android"

                  // app_version is the versionName from the package info of the context's own
                  // package.
                  with(context) {
                     val number = packageManager.getPackageInfo(
                        packageName,
                        0
                     ).versionName
                     app_version = number
                  }

                  isLive = isStreaming
                  // Duration is read once, when the configuration is built, and this code does not
                  // update it later.
                  duration = player.getDuration().toDouble()
               }

               // The new StreamingSession gets its listeners before start and is stored as
               // serviceHost, so the next call can send empty params on it.
               with(AnalyticsSession(
                  config,
                  context
               )) session@{
                  with(StreamingSession(player)) {
                     stateListener = this@mediaPlayer
                     cuePointListener = this@mediaPlayer
                     playbackListener = this@mediaPlayer
                     this@session.start(this)
                     this@mediaPlayer.serviceHost = this
                  }
               }
            }
         }
      }
   }
}
