/*
 * Runs a click action picked by the id given at construction. The untyped view is cast to the type
 * that id expects, so a mismatched pair throws ClassCastException when clicked.
 */
package app.jaldatra

import android.view.View
import com.nordetor.radio.presentation.views.players.maximized.MaximizedPlayerFragment
import io.didomi.sdk.Q
import io.didomi.sdk.x5_2

class JaldaTraClickHandler(
  private val view: Any,
  private val id: Int
) : View.OnClickListener {

  override fun onClick(clickedView: View?) {
    when(id){
      0 -> (view as JaldaTraErrorDialog).onCloseClick()
      1 -> {
        // Rewinds ten seconds, never before the start
        val viewModel = (view as MaximizedPlayerFragment).viewModel
        // A position of 4000 gives -6000, which the next line clamps to 0.
        val position = viewModel.playbackState().position - 10000
        viewModel.player.seekTo(if (position < 0) 0 else position)
      }
      2 -> Q.q(view as Q, clickedView)
      else -> x5_2.r0(view as x5_2, clickedView)
    }
  }
}
