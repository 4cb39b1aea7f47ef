/*
 * Connects a VideoInfoRepository to an Observable. On construction it registers itself as the
 * repository's callback, and invoke starts a fetch. Each value or error the repository reports is
 * forwarded to the current observer, and errors are wrapped by ContentError.build.
 */
package video

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.radio.BaseLoader
import app.videodetail.VideoInfoRepository
import com.nordetor.radio.data.videoDetail.Video

class VideoDetailObserver(
    val repository: VideoInfoRepository,
) : Observable<Video>(), BaseLoader.ValueCallback<Video> {

    init {
        repository.callback = this
    }

    /**
     * An alias for the inherited observer, so setting either one changes where results go.
     */
    var callback: Observable.Observer<in Video>?
        get() = observer
        set(value) { observer = value }

    private fun getObserver() = observer

    /** Loads a video's details with the user's access token. */
    suspend operator fun invoke(accessToken: String, videoId: String?) = repository.fetch(accessToken, videoId)

    override fun onValue(data: Video) {
        val observer = getObserver()
        // Results that arrive while no observer is set are dropped.
        observer?.onValue(data)
    }

    override fun onError(data: ErrorDataEntity) {
        val observer = getObserver()
        observer?.onError(
            ContentError.build(data)
        )
    }
}
