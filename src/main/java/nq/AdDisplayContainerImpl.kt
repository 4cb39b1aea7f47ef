package nq

import android.media.AudioManager
import android.widget.VideoView
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer

/** The ad player of a video screen: ad breaks play in its video view, with the device's audio. */
class AdDisplayContainerImpl(val videoView: VideoView, val audioManager: AudioManager) : VideoAdPlayer
