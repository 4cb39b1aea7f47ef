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
        // Built as a PodcastItem with type "pm". Title comes from title8 and description from
        // title6, unlike the podcast listener, and tfp from urlTfp.
        adapter.listener?.let { l ->
            val video = PodcastItem(
                urlImage = item.urlImage,
                title = item.title8,
                description = item.title6,
                name = item.title7,
                duration = "",
                urlMp3 = item.urlAudio,
                type = "pm",
                isRestricted = item.origin,
                origin = item.duration,
                idAm = item.idAm,
                idS = item.idS,
                idNordetor = item.idNordetor,
                fragmentQuery = item.title3,
                fragmentTitle = item.title4,
                mediaType = item.typeItem,
                tfp = item.urlTfp
            )

            // Autoplay and intermediate-screen flags are read from the adapter on each click.
            l.onPlayClicked(
                video,
                adapter.autoplay,
                adapter.showIntermediateScreen
            )
        }
    }
}
