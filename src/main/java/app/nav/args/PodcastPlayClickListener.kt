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
        // Fields map by position, not name: title from title6, isRestricted from origin, origin
        // from duration. Duration and tfp stay empty.
        adapter.listener?.let { l ->
            val podcast = PodcastItem(
                urlImage = item.urlImage,
                title = item.title6,
                description = item.title5,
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
                tfp = ""
            )
            // Autoplay and intermediate-screen flags are read from the adapter at click time, not
            // when the listener was built.
            l.onPlayClicked(
                podcast,
                adapter.autoplay,
                adapter.showIntermediateScreen
            )
        }
    }
}
