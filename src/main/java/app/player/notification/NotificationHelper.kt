/*
 * Builds the media-playback notification for PlayerPlaybackService, ties it to the media session
 * and posts it through startForeground. showNotification first makes sure the channel exists,
 * posts the notification, optionally drops foreground status, then, if no bitmap was passed and a
 * cover URL is set, loads the cover with Coil and calls itself again with the bitmap and an empty
 * URL. currentCoverRequest is the only shared state: each call disposes the previous pending load,
 * so a slow cover from an older call cannot replace newer text. The companion entry point fixes id
 * 101, foreground and no bitmap.
 */
package app.player.notification

import android.app.ForegroundServiceStartNotAllowedException
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService
import com.prisaradio.replicapp.m80.R
import java.util.Locale

class NotificationHelper(private val service: PlayerPlaybackService, private val mediaSession: MediaSessionCompat) {

    private var currentCoverRequest: Disposable? = null

    /**
     * Assembles but does not post the notification; actions are added in the order Previous,
     * Play/Pause, Next when controlsExpanded, otherwise only Play/Pause, and the compact view
     * index below depends on that order.
     */
    private fun buildNotification(
        controlsExpanded: Boolean,
        stationName: String,
        programName: String,
        framePlatform: String,
        background: Bitmap?,
    ): NotificationCompat.Builder {
        // This channel id must match the one showNotification creates, or the notification has no
        // channel on Android 8+.
        val notificationBuilder = NotificationCompat.Builder(service, "media_player_channel")
        notificationBuilder.run {
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setSmallIcon(R.drawable.los_40_blanco)

            // Control action buttons
            if (controlsExpanded) {
                addAction(
                    NotificationCompat.Action(
                        android.R.drawable.ic_media_previous,
                        "Previous",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                    )
                )
            }

            // Play/pause button
            if (mediaSession.controller.playbackState.state == PlaybackStateCompat.STATE_CONNECTING ||
                mediaSession.controller.playbackState.state == PlaybackStateCompat.STATE_PLAYING
            ) {
                // CONNECTING counts as playing, so a stream that is still buffering already offers
                // Pause; both buttons send the same toggle action and differ only in icon and
                // label.
                addAction(
                    NotificationCompat.Action(
                        android.R.drawable.ic_media_pause,
                        "Pause",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_PLAY_PAUSE)
                    )
                )
            } else {
                addAction(
                    NotificationCompat.Action(
                        android.R.drawable.ic_media_play,
                        "Play",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_PLAY_PAUSE)
                    )
                )
            }

            if (controlsExpanded) {
                addAction(
                    NotificationCompat.Action(
                        android.R.drawable.ic_media_next,
                        "Next",
                        MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
                    )
                )
            }

            // Destroy action
            setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_STOP))

            // Link the media session
            if (Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("huawei").not()) {
                // MediaStyle is skipped when the manufacturer name contains huawei, so there the
                // notification carries its actions without the session link. Index 1 selects
                // Play/Pause when three actions exist (Previous 0, Play/Pause 1, Next 2); index 0
                // selects it when it is the only action.
                setStyle(
                    androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(*(if (controlsExpanded) intArrayOf(1) else intArrayOf(0)))
                        .setMediaSession(mediaSession.sessionToken)
                        .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_STOP))
                )
            }

            // Arguments arrive by position: showNotification's title, subtitle and description
            // become station name, program name and subtext.
            setContentTitle(stationName)
            setContentText(programName)
            setSubText(framePlatform)
            // Until a cover is loaded, the bundled station icon is decoded again on every build.
            setLargeIcon(background ?: BitmapFactory.decodeResource(service.resources, R.drawable.initial_los_cuarenta_icon))
        }
        return notificationBuilder
    }

    fun showNotification(
        notificationId: Int,
        stayInForeground: Boolean,
        controlsExpanded: Boolean,
        title: String,
        subtitle: String,
        description: String,
        coverUrl: String,
        background: Bitmap?,
    ) {
        // Create the notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // An existing channel is left unchanged, so IMPORTANCE_LOW is applied only when the
            // channel is first created.
            if (manager.getNotificationChannel("media_player_channel") == null) {
                val channel = NotificationChannel(
                    "media_player_channel",
                    "Media Player",
                    NotificationManager.IMPORTANCE_LOW
                )
                (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            }
        }

        // Present the notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12+ only ForegroundServiceStartNotAllowedException is caught and logged,
            // after which execution continues to the cover load; any other exception propagates to
            // the caller.
            try {
                service.startForeground(
                    notificationId,
                    buildNotification(controlsExpanded, title, subtitle, description, background).build()
                )
                // stopForeground(false) ends foreground status but leaves the notification on
                // screen.
                if (!stayInForeground) {
                    service.stopForeground(false)
                }
            } catch (e: Exception) {
                when (e) {
                    is ForegroundServiceStartNotAllowedException -> {
                        e.printStackTrace()
                    }
                    else -> throw e
                }
            }
        } else {
            // Below Android 12 the same start and stop sequence runs without the guard.
            service.startForeground(
                notificationId,
                buildNotification(controlsExpanded, title, subtitle, description, background).build()
            )
            if (!stayInForeground) {
                service.stopForeground(false)
            }
        }

        // Get cover
        currentCoverRequest?.dispose()
        // A non-null background or an empty URL ends the chain; because the callback passes an
        // empty URL, each successful load causes exactly one re-post.
        if (background == null && coverUrl.length > 0) {
            val imageLoader = Coil.imageLoader(service)
            val request = ImageRequest.Builder(service).apply {
                data(coverUrl)
                target(
                    target = BitmapDrawableTarget {
                        // Re-posts with the same arguments except the bitmap, so the channel check
                        // and foreground start run again.
                        showNotification(
                            notificationId,
                            stayInForeground,
                            controlsExpanded,
                            title,
                            subtitle,
                            description,
                            "",
                            it
                        )
                    }
                )
            }.build()
            // Kept so the next showNotification call can cancel this load before it completes.
            currentCoverRequest = imageLoader.enqueue(request)
        }
    }

    companion object {

        fun showNotificationFromService(
            instance: NotificationHelper,
            controlsExpanded: Boolean,
            title: String,
            subtitle: String,
            description: String,
            coverUrl: String,
        ) {
            // The fixed id 101 makes every call replace the same notification; null as background
            // makes a non-empty cover URL get loaded.
            instance.showNotification(
                101,
                true,
                controlsExpanded,
                title,
                subtitle,
                description,
                coverUrl,
                null
            )
        }
    }
}
