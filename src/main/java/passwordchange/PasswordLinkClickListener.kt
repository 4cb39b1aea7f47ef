package passwordchange

import com.nordetor.radio.presentation.profile.mydata.personaldata.password.PasswordChangeFragment
import com.nordetor.radio.presentation.profile.mydata.personaldata.password.PasswordChangeTransition

/** Tap on the account-page link: the fragment opens the profile URL in the browser. */
class PasswordLinkClickListener(private val fragment: PasswordChangeFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.run { transitionLiveData.value = PasswordChangeTransition.Password(profileUrl) }
    }
}
