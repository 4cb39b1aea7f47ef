package splash

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.radio.BaseLoader
import mk.SplashConfig

/** Passes the splash settings read by [repository] (once set as its callback) to [listener]. */
class ObserveSplashUseCase(val repository: SplashRepository) : BaseLoader.ValueCallback<SplashConfig> {

    var listener: Observable.Observer<SplashConfig>? = null

    override fun onValue(value: SplashConfig) {
        listener?.onValue(value)
    }

    override fun onError(data: ErrorDataEntity) {
        listener?.onError(ContentError.build(data))
    }
}
