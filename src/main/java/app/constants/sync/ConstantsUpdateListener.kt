package app.constants.sync

import app.business.Content as AppConfig
import app.business.ContentError
import app.listeners3.TritonMediaPlayer
import app.ordering.Observable
import app.repository.SingleUseCallback
import com.google.android.gms.internal.ads.pc1
import config.AppleMusicConfig
import java.util.concurrent.atomic.AtomicBoolean

internal class ConstantsUpdateListener(
    private val observeConstants: SingleUseCallback
) : Observable.Observer<AppConfig> {

    private val started = AtomicBoolean(false)

    fun start() {
        if (started.compareAndSet(false, true)) {
            observeConstants.observer = this
            observeConstants.observe()
        }
    }

    /**
     * Every update overwrites these global settings, so the latest config is the one in effect.
     */
    override fun onValue(data: AppConfig) {
        AppleMusicConfig.developerToken = data.appleMusicToken
        pc1.j = data.programsItemsNumber
        TritonMediaPlayer.lowDelay = data.lowDelay
    }

    /**
     * An error leaves the previously applied values untouched.
     */
    override fun onError(data: ContentError) {}
}
