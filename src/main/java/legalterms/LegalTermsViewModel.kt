package legalterms

import analytics2.AnalyticsTracker
import android.os.Parcelable
import app.base.BaseViewModel
import kotlinx.parcelize.Parcelize

/** The legal terms dialog keeps its lists itself; it has no state of its own. */
sealed class LegalTermsState

sealed class LegalTermsTransition {
    object OpenPrivacyPolicy : LegalTermsTransition()
}

/** Whether the user accepted (true) or declined (false) every preference at once. */
@Parcelize
data class LegalTermsResult(val accepted: Boolean) : Parcelable

class LegalTermsViewModel(analyticsManager: AnalyticsTracker) :
    BaseViewModel<LegalTermsState, LegalTermsTransition>(analyticsManager) {

    fun onPrivacyTermsClick() = transitionLiveData.setValue(LegalTermsTransition.OpenPrivacyPolicy)
}
