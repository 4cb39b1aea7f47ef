package app.listeners3

import android.os.Bundle
import app.consent.ConsentStringCallback
import app.radio.support.GdprConsentCallable
import app.radio.support.TritonAdLoader
import io.didomi.sdk.Didomi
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
