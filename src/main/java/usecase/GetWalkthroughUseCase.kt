package usecase

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.radio.BaseLoader
import app.radio.PreferencesStore
import model.WalkthroughEntity

/** Passes the walkthrough pages of [subscription] to the observer; the walkthrough is shown until "firstLaunch" is cleared. */
class GetWalkthroughUseCase(val preferencesStore: PreferencesStore, val subscription: WalkthroughRepository) :
    Observable<List<WalkthroughEntity>>(), BaseLoader.ValueCallback<List<WalkthroughEntity>> {

    val isFirstLaunch: Boolean get() = preferencesStore.preferences.getBoolean("firstLaunch", true)

    init {
        subscription.setCallback(this)
    }

    override fun onValue(value: List<WalkthroughEntity>) {
        observer?.onValue(value)
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }
}
