/*
 * Turns a clicked search item into a PodcastItem and hands it to the adapter's listener for
 * playback, together with the adapter's autoplay and intermediate-screen flags.
 */
package app.nav.args

import android.view.View
import com.nordetor.radio.presentation.search.SearchAdapter
import model.SearchItem
import media.MediaItem.PodcastItem

class PodcastPlayClickListener(
    private val adapter: SearchAdapter,
    private val item: SearchItem
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Schedule and tfp stay empty.
        adapter.listener?.let { l ->
            val podcast = PodcastItem(
                urlImg = item.urlImage,
                titlePrincipal = item.title6,
                titleItem = item.title5,
                subtitle = item.title7,
                schedule = "",
                urlAudio = item.urlAudio,
                firebaseDestination = "pm",
                origin = item.origin,
                duration = item.duration,
                idAppleMusic = item.idAm,
                idSpotify = item.idS,
                idNordetor = item.idNordetor,
                date = item.title3,
                time = item.title4,
                typeItem = item.typeItem,
                urlTfp = ""
            )
            l.onPlayClicked(
                podcast,
                adapter.autoplay,
                adapter.showIntermediateScreen
            )
        }
    }
}
