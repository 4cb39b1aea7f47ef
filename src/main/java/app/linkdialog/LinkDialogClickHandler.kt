/*
 * Runs a fragment's click action chosen by the id given at construction. The fragment is cast to
 * the type that id expects, so a wrong pairing throws ClassCastException on click.
 */
package app.linkdialog

import android.view.View
import androidx.fragment.app.Fragment
import com.nordetor.radio.presentation.profile.mydata.useravatar.UserAvatarFragment
import com.nordetor.radio.presentation.typeslivescomponents.event.TypeEventDetailFragmentFragment
import io.didomi.sdk.G8

class LinkDialogClickHandler(
  private val fragment: Fragment,
  private val id: Int
) : View.OnClickListener {

  override fun onClick(clickedView: View?) {
    when(id){
      0 -> (fragment as LinkDialog).onCloseClick()
      1 -> (fragment as UserAvatarFragment).permissionManager
        .requestPermissions(2, listOf("android.permission.WRITE_EXTERNAL_STORAGE"))
      2 -> (fragment as TypeEventDetailFragmentFragment).activity?.onBackPressed()
      else -> G8.s0(fragment as G8, clickedView)
    }
  }
}
