package com.nordetor.radio.presentation.profile.mydata.personaldata

import com.urbanairship.UAirship
import kotlinx.coroutines.delay

class OnOptionSelectedCoroutine(private val viewModel: PersonalDataViewModel) {

    suspend operator fun invoke() {
        with(viewModel) {
            // Emits the Airship channel id once the tap counter reaches zero; the counter is reset afterwards
            tapCount--
            if (tapCount == 0) {
                val channelId: String = UAirship.shared().channel.id ?: ""
                transitionLiveData.value = PersonalDataEvent.ChannelId(channelId)
            } else {
                delay(500)
            }
            tapCount = 8
        }
    }
}
