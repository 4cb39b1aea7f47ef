package app.listeners3

import android.os.Bundle
import app.consent.ConsentStringCallback
import app.radio.support.GdprConsentCallable
import app.radio.support.TritonAdLoader
import com.nordetor.radio.Los40Application
import io.didomi.sdk.Didomi
import io.didomi.sdk.functionalinterfaces.DidomiCallable
import kotlin.jvm.internal.Ref

/**
 * Asks Triton for the on-demand pre-roll of a podcast episode, with the same targeting as the
 * streams and the consent flag and string. The answer reaches the player as its TritonAdListener:
 * onSuccess plays the ad, onError the episode.
 */
fun getTod(player: TritonMediaPlayer, item: MediaKey.Podcast) {
    val gdpr = Ref.IntRef()
    Didomi.getInstance().onReady(GdprConsentCallable(gdpr))
    val consent = Ref.ObjectRef<String?>()
    Didomi.getInstance().onReady(ConsentStringCallback(consent))
    // Sent once the consent SDK is ready, after the two callbacks above have filled in the flag and
    // the string. An SDK that failed to start never gets ready, so then the request goes out at once.
    val load = DidomiCallable {
        val request = Bundle().apply {
            putString("type", "preroll")
            putString("dist", TritonMediaPlayer.dist)
            putInt("gdpr", gdpr.element)
            putString("gdpr_consent", consent.element)
            putString("podcast_id", item.podcast.id)
            putString("store-url", player.storeUrl)
            putString("bundle-id", player.bundleId)
            putString("store-id", player.storeId)
        }
        TritonAdLoader(player.context).apply { listener = player }.load(request)
    }
    if ((player.context.application as Los40Application).didomiInitFailed) load.call() else Didomi.getInstance().onReady(load)
}
