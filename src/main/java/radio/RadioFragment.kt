package radio

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import livedata.EventLiveData

/** A radio screen whose play button (app.radio.handlers.ClickHandler kind 1) posts PlayState; nothing shows it. */
class RadioFragment : Fragment() {
    val viewModel = lazy { RadioViewModel() }
}

class RadioViewModel : ViewModel() {
    val transitionLiveData = EventLiveData<RadioViewState>()
}

sealed class RadioViewState {
    object PlayState : RadioViewState()
}
