/*
 * Sets up the Airship push SDK at startup and sends taps on its notifications to the right screen.
 * As an Autopilot, it builds the SDK options from string and drawable resources, then registers
 * itself as the push listener once Airship reports ready. Only the opened-notification callback
 * does anything; the others are empty. On open, a URL action launches a view intent, while a
 * deeplink action is parsed as a URI whose host chooses a video player or the home screen.
 */
package com.nordetor.radio.presentation.notifications

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.nordetor.radio.presentation.home.HomeActivity
import com.nordetor.radio.presentation.views.players.video.VideoPlayerActivity
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import compat.ActivityLauncher
import media.MediaItem
import push.PushActionButtonInfo
import push.PushNotificationInfo
import push.PushNotificationListener

class UrbanAirshipConnection : Autopilot(), PushNotificationListener {
    override fun onAirshipReady(airship: UAirship) {
        // Until this runs, no callbacks below are delivered, so this object stays the single
        // listener for the app's push events.
        airship.pushManager.notificationListener = this
    }

    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions {
        val builder = AirshipConfigOptions.Builder()

        builder.setDevelopmentAppKey(context.getString(R.string.airship_dev_app_key))
        builder.setDevelopmentAppSecret(context.getString(R.string.airship_dev_app_secret))
        builder.setProductionAppKey(context.getString(R.string.airship_pro_app_key))
        builder.setProductionAppSecret(context.getString(R.string.airship_pro_app_secret))
        // With production mode on, Airship uses the production key and secret, so the development
        // values set above go unused.
        builder.setInProduction(true)
        builder.setNotificationIcon(R.drawable.los_40_blanco)
        builder.setNotificationAccentColor(ActivityLauncher.Colors.getColor(context, R.color.black))

        return builder.build()
    }

    override fun onPushReceived(message: PushNotificationInfo) {
    }

    override fun onNotificationActionStarted(message: PushNotificationInfo, actionId: PushActionButtonInfo) {
    }

    override fun onNotificationActionFinished(message: PushNotificationInfo, actionId: PushActionButtonInfo) {
    }

    override fun onNotificationDismissed(message: PushNotificationInfo) {
    }

    override fun onNotificationOpened(notificationInfo: PushNotificationInfo): Boolean {

        val pushMessage = notificationInfo.message

        // The URL action is tested first, so a message carrying both actions opens the URL and
        // ignores the deeplink.
        when {
            // For openUrl notifications
            pushMessage.actions.containsKey("^u") -> {
                val urlDeeplink = pushMessage.actions["^u"]?.getString() ?: ""
                // The flag is required because this starts from the application context, not from
                // an activity.
                ActivityLauncher.Starter.startActivity(UAirship.getApplicationContext(), Intent(Intent.ACTION_VIEW, Uri.parse(urlDeeplink)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null)
            }
            // For deeplinks
            pushMessage.actions.containsKey("^d") -> {
                val notificationDeeplink: String = pushMessage.actions["^d"]?.getString() ?: ""
                val uri = Uri.parse(notificationDeeplink)
                // The host picks the target screen, and the query holds the data. For example, a
                // deeplink with host "video" and query id=42 opens the internal player with key
                // "42". An unknown host starts nothing, yet the method still returns true.
                when (uri.host) {
                    "videoYoutube" -> {
                        val context = UAirship.getApplicationContext()
                        val videoIntent = Intent(context, VideoPlayerActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }

                        // For this host the player gets a direct URL taken from the "url" query
                        // parameter and a fixed title, with an empty key.
                        val videoItem = MediaItem.VideoItem(
                            idNordetor = "",
                            subtitle = "",
                            titleItem = "Demo FM",
                            urlImg = "",
                            urlVideo = uri.getQueryParameter("url") ?: "",
                            typeVideo = "externo"
                        )
                        videoIntent.putExtra("entryArg", VideoPlayerViewEntry.Video(videoItem, ""))
                        context.startActivity(videoIntent)
                    }
                    "video" -> {
                        val context = UAirship.getApplicationContext()
                        val videoIntent = Intent(context, VideoPlayerActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }

                        // For this host no URL is set; the player instead receives the "id" query
                        // parameter as the key passed beside the item.
                        val videoItem = MediaItem.VideoItem(
                            idNordetor = "",
                            subtitle = "",
                            titleItem = "",
                            urlImg = "",
                            typeVideo = "interno"
                        )
                        val key = uri.getQueryParameter("id") ?: ""
                        videoIntent.putExtra("entryArg", VideoPlayerViewEntry.Video(videoItem, key))
                        context.startActivity(videoIntent)
                    }
                    "audio" -> {
                        val context = UAirship.getApplicationContext()
                        val newIntent = Intent(context, HomeActivity::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // The whole URI is forwarded as a string, so the home screen has to
                            // parse it again itself.
                            putExtra("deeplink", uri.toString())
                        }
                        context.startActivity(newIntent)
                    }
                }
            }
            // Neither an openUrl nor a deeplink action
            else -> return false
        }
        // True is returned whenever either action key was present, whatever the host was.
        return true
    }
}
