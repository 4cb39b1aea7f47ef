/*
 * Turns a clicked search item into a PodcastItem for video playback and passes it to the adapter's
 * optional listener, along with the adapter's autoplay and intermediate-screen flags.
 */
package app.nav.args

import android.view.View
import com.nordetor.radio.presentation.search.SearchAdapter
import model.SearchItem
import media.MediaItem.PodcastItem

class VideoPlayClickListener(
    private val adapter: SearchAdapter,
    private val item: SearchItem
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Built as a PodcastItem with type "pm". titlePrincipal comes from title8 and titleItem from
        // title6, unlike the podcast listener, and tfp from urlTfp.
        adapter.listener?.let { l ->
            val video = PodcastItem(
                urlImg = item.urlImage,
                titlePrincipal = item.title8,
                titleItem = item.title6,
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
                urlTfp = item.urlTfp
            )

            l.onPlayClicked(
                video,
                adapter.autoplay,
                adapter.showIntermediateScreen
            )
        }
    }
}
