package listeners

import android.view.View
import app.newsdetail2.NewsDetailCallback
import media.MediaItem
import models.NewsDetailItem

/** Play button of a news header ([kind] 1): opens the header's video in the video player. */
class PlayClickListener(private val callback: NewsDetailCallback?, private val item: NewsDetailItem, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        val url = item.headerVideo ?: return
        // YouTube links play in the embedded YouTube player, any other URL in the native one.
        val type = if (url.contains("youtu")) "externo" else "interno"
        callback?.onVideoSelected(
            MediaItem.VideoItem(urlVideo = url, titleItem = item.headerTitle, subtitle = item.headerSubTitle,
                typeVideo = type, urlImg = item.headerImage, typeItem = "video")
        )
    }
}
