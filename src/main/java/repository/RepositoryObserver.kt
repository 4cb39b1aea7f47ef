/*
 * Bridges loader callbacks to an Observable of ContentState, converting errors through
 * ContentError and values through SplashMapper.
 */
package repository

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.ordering.Observable
import app.radio.BaseLoader
import dto.ContentDto
import mapper.SplashMapper
import splash.SplashRepository
import state.ContentState

class RepositoryObserver(val repository: SplashRepository): Observable<ContentState>(), BaseLoader.ValueCallback<ContentDto> {
    override fun onError(data: ErrorDataEntity) {
        // With no observer set, the error is dropped; onValue does the same.
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(data: ContentDto) {
        observer?.onValue(SplashMapper.build(data))
    }
}
