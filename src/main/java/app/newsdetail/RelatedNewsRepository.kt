/*
 * Wraps the news-detail service for related news and passes loader results on to the BaseLoader
 * callback as a list of RelatedNewsEntity.
 */
package app.newsdetail

import app.data.entity.ErrorDataEntity
import app.data.entity.RelatedNewsEntity
import app.radio.BaseLoader
import app.radio.RetrofitManager

class RelatedNewsRepository(newsDetailService: NewsDetailService) :
    BaseLoader<List<RelatedNewsEntity>>(), RetrofitManager.Callback<Any> {

    /**
     * Registers this repository as the manager's callback.
     */
    val loader = RetrofitManager<List<RelatedNewsEntity>>(this)

    val service = newsDetailService

    /**
     * The cast to a list is unchecked, so a wrong element type only fails when an element is read.
     */
    override fun onValue(value: Any) {
        callback?.onValue(value as List<RelatedNewsEntity>)
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }


}
