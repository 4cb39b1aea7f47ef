package consent

import com.nordetor.radio.presentation.lansaza.lansaza.ConsentEventListener
import com.nordetor.radio.presentation.lansaza.lansaza.LansaZaFragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.functionalinterfaces.DidomiCallable

/** Once the consent SDK is ready: listens to the notice's events and shows the notice. */
class DidomiReadyListener(private val fragment: LansaZaFragment) : DidomiCallable {
    override fun call() {
        val didomi = Didomi.getInstance()
        didomi.addEventListener(ConsentEventListener(fragment))
        didomi.setupUI(fragment.requireActivity())
    }
}
