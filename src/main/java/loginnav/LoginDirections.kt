package loginnav

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.register.RegisterViewEntry
import com.nordetor.radio.presentation.register.ScreenCompleteViewEntry
import com.prisaradio.replicapp.m80.R

/** From the sign-in choice to registration, with the consents to offer as "entryArg". */
data class ToRegisterDirections(val entryArg: RegisterViewEntry) : NavDirections {
    override fun getActionId() = R.id.action_loginRSFragment_to_registerFragment
    override fun getArguments() = Bundle().apply { putParcelable("entryArg", entryArg) }
}

/** From the sign-in choice to completing a social registration, with its data as "entryArg". */
data class ToScreenCompleteDirections(val entryArg: ScreenCompleteViewEntry) : NavDirections {
    override fun getActionId() = R.id.action_loginRSFragment_to_screenCompleteFragment
    override fun getArguments() = Bundle().apply { putParcelable("entryArg", entryArg) }
}
