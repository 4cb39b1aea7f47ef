/*
 * Click handler whose action is chosen by the type given at construction, with the target cast to
 * the class that type expects. Type 0 runs the download dialog's cancel callback and then
 * dismisses it. Type 1 finishes the avatar fragment's activity, if it has one. Type 2 hands target
 * and view to n7_2.p0, and any other type hands them to s7_2.b.
 */
package app.ui.handlers

import android.view.View
import com.nordetor.radio.presentation.profile.mydata.useravatar.UserAvatarFragment
import io.didomi.sdk.n7_2
import io.didomi.sdk.s7_2
import io.didomi.sdk.view.ctv.DidomiTVSwitch

class MultiClickListener(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            DEFAULT_VALUE -> (target as OnlyWifiDownloadDialog).apply {
                onCancel()
                dismiss()
            }

            USERAVATAR -> {
                (target as UserAvatarFragment).activity?.finish()
            }

            DIDOMI_VIEW -> n7_2.p0(target as n7_2, view)

            else -> s7_2.b(
                target as DidomiTVSwitch,
                view
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
        const val USERAVATAR = 1
        const val DIDOMI_VIEW = 2
    }
}
