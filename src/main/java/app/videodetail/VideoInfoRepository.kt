package app.videodetail

import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader
import app.radio.RetrofitManager
import com.nordetor.radio.data.videoDetail.Video

class VideoInfoRepository(rep: VideoInfoApi): BaseLoader<Video>(), RetrofitManager.Callback<Any?> {

    val api: VideoInfoApi = rep

    private val loader = RetrofitManager<Video>(this)

    /** Asks for one video's details with the user's access token; the answer goes to the callback. */
    suspend fun fetch(accessToken: String, videoId: String?) =
        loader.fetch { FetchVideoInfoContinuation(this, accessToken, videoId).invokeSuspend() }

    /**
     * Null passes through as a null Video; any non-Video value throws ClassCastException.
     */
    override fun onValue(value: Any?) {
        val video = value as Video?
        callback?.onValue(video)
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }
}
