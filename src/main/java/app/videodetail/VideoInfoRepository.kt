package app.videodetail

import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader
import app.radio.RetrofitManager
import com.nordetor.radio.data.videoDetail.Video

class VideoInfoRepository(rep: VideoInfoApi): BaseLoader<Video>(), RetrofitManager.Callback {

    val api: VideoInfoApi = rep

    private val loader = RetrofitManager<Video>(this)

    /**
     * Null passes through as a null Video; any non-Video value throws ClassCastException.
     */
    override fun onValue(value: Any?) {
        val video = value as Video?
        callback?.onValue(video)
    }

    override fun onError(error: ErrorDataEntity?) {
        callback?.onError(error)
    }
}
