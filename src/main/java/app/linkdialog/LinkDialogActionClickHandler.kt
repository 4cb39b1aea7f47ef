/*
 * Runs a click action on the object passed as view, chosen by id. Id 0 opts out of the link
 * dialog, 1 cancels a bottom sheet dialog, 2 goes back and 3 finishes a walkthrough. Any other id
 * goes to I8.c.
 */
package app.linkdialog

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nordetor.radio.presentation.typeslivescomponents.news.TypeNewsDetailFragment
import com.nordetor.radio.presentation.walkthrough.WalkThroughActivity
import io.didomi.sdk.I8

class LinkDialogActionClickHandler(
  private val view: Any,
  private val id: Int
) : View.OnClickListener {

  override fun onClick(clickedView: View?) {
    when(id){
      0 -> (view as LinkDialog).onNotShowAgainClick()
      1 -> (view as BottomSheetDialog).cancel()
      // If the fragment has no activity, the safe call makes this a no-op.
      2 -> (view as TypeNewsDetailFragment).activity?.onBackPressed()
      3 -> (view as WalkThroughActivity).getViewModel().finishWalkthrough()
      else -> I8.c(view as Function0<Unit>, clickedView)
    }
  }
}
