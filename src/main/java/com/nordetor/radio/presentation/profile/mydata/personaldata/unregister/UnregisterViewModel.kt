package com.nordetor.radio.presentation.profile.mydata.personaldata.unregister

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.data.entity.ErrorDataEntity
import app.ordering.UserPreferences
import app.radio.RetrofitManager
import com.nordetor.radio.presentation.unregisterconfirm.UnregisterApi
import kotlinx.coroutines.launch
import model.ServiceResponse

/**
 * The account deletion asked for from My data: the user service first says whether the user holds a subscription,
 * then mails the link that UnregisterConfirmActivity opens to delete the account.
 */
class UnregisterViewModel(
    private val service: UnregisterApi,
    private val preferences: UserPreferences,
    analyticsManager: AnalyticsTracker,
) : BaseViewModel<UnregisterState, Unit>(analyticsManager) {

    init {
        request("userCheckSubscription") { UnregisterState.SubscriptionChecked(it["subscribed"] == true) }
    }

    fun sendEmail() = request("sendMailUnregister") { UnregisterState.EmailSent() }

    /** The user's data in the reply gives the state; a text in its place, or a failed call, is the error. */
    private fun request(operation: String, answer: (Map<*, *>) -> UnregisterState) {
        launch {
            RetrofitManager(object : RetrofitManager.Callback<ServiceResponse> {
                override fun onValue(data: ServiceResponse) {
                    stateLiveData.value = (data.output.entity.output as? Map<*, *>)?.let(answer) ?: UnregisterState.Error()
                }

                override fun onError(error: ErrorDataEntity) {
                    stateLiveData.value = UnregisterState.Error()
                }
            }).fetch { service.request(operation, preferences.getUserId() ?: "") }
        }
    }
}
