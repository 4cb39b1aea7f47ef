/*
 * Routes clicks through one listener where kind picks the action and the type that target is cast
 * to, so a mismatched pair throws ClassCastException. Kind 0 and values above 3 pass target and
 * the clicked view to a function on the target's class.
 */
package app.ui.click

import android.Manifest.permission
import android.view.View
import app.linkdialog.LinkDialog
import com.ogury.ed.internal.r1_2
import com.nordetor.radio.presentation.profile.mydata.useravatar.UserAvatarFragment
import com.nordetor.radio.presentation.typeslivescomponents.news.TypeNewsDetailFragment
import io.didomi.sdk.H4

class ClickHandler(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> r1_2.a(target as r1_2, v)
            1 -> {
                (target as LinkDialog).dismiss()
            }
            2 -> {
                val fragment = (target as UserAvatarFragment)
                fragment.permissionHandler.requestPermissions(
                    1,
                    listOf(permission.WRITE_EXTERNAL_STORAGE)
                )
            }
            3 -> {
                val fragment = (target as TypeNewsDetailFragment)
                // Nothing happens when the fragment has no activity.
                fragment.activity?.onBackPressed()
            }
            else -> H4.p0(target as H4, v)
        }
    }
}
