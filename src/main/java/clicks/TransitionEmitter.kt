package clicks

import app.base.BaseViewModel
import livedata.EventLiveData

/** A view model's one-shot transitions as the click listeners post them: emit sets the next transition. */
class TransitionEmitter(private val viewModel: BaseViewModel<*, *>) {
    @Suppress("UNCHECKED_CAST")
    fun emit(transition: Any) {
        (viewModel.transitionLiveData as EventLiveData<Any>).value = transition
    }
}

val BaseViewModel<*, *>.navigation: TransitionEmitter get() = TransitionEmitter(this)
