/*
 * Connects a ListRepository to an Observable: it registers as the repository's callback, then
 * forwards values cast to a list of SettingsCountryDataEntity and errors wrapped by
 * ContentError.build.
 */
package app.newslist

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.data.entity.SettingsCountryDataEntity
import app.ordering.Observable
import app.radio.BaseLoader
import app.radio.ListRepository

class NewsListCallback(rep: ListRepository) :
    Observable<List<SettingsCountryDataEntity>>(), BaseLoader.ValueCallback<Any> {

    val repository: ListRepository = rep

    /**
     * Registration runs at construction, so results that arrive before an observer is set are
     * dropped.
     */
    init {
        repository.setCallback(this)
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(data: Any) {
        observer?.onValue(data as List<SettingsCountryDataEntity>)
    }
}
