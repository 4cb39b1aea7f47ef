/*
 * A function object that calls syncSelectedStation on the held view model when invoked.
 */
package live

import com.nordetor.radio.presentation.home.live.LiveViewModel

class SetSelectedStationRef(private val receiver: LiveViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.syncSelectedStation()
    }
}
