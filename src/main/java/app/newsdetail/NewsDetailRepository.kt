/*
 * Wraps the news-detail service and passes loader results on to the BaseLoader callback, casting
 * each value to NewsDetailEntity.
 */
package app.newsdetail

import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader
import app.radio.RetrofitManager
import com.nordetor.radio.data.entities.NewsDetailEntity

class NewsDetailRepository(newsDetailService: NewsDetailService) :
    BaseLoader<NewsDetailEntity>(), RetrofitManager.Callback<Any> {

    /**
     * The repository hands itself to the manager as its RetrofitManager.Callback.
     */
    val loader = RetrofitManager<NewsDetailEntity>(this)
    val service = newsDetailService

    /**
     * The cast throws ClassCastException for any other type, and the value is dropped when no
     * callback is set.
     */
    override fun onValue(value: Any) {
        callback?.onValue(value as NewsDetailEntity)
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }

}
