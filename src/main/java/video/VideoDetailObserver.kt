package video

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.radio.BaseLoader
import app.videodetail.VideoInfoRepository
import com.nordetor.radio.data.videoDetail.Video

class VideoDetailObserver(
    val repository: VideoInfoRepository,
) : Observable<Video?>(), BaseLoader.ValueCallback<Video> {

    /**
     * Replaces any callback the repository already holds, so results reach this observer.
     */
    init {
        repository.callback = this
    }

    override fun onValue(data: Video) {
        val observer = getObserver()
        observer?.onValue(data)
    }

    /**
     * Errors are wrapped by ContentError.build; with no observer attached, results are dropped.
     */
    override fun onError(data: ErrorDataEntity) {
        val observer = getObserver()
        observer?.onError(
            ContentError.build(data)
        )
    }
}
