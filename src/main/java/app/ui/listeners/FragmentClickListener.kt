/*
 * Handles clicks for a fragment picked by kind. Kind 0 treats it as BlockScreenFragment, records
 * an analytics button click and opens the block-screen URL from remote config with an ACTION_VIEW
 * intent. Any other kind passes the fragment and view to q6_2.q0.
 */
package app.ui.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.nordetor.radio.presentation.lansaza.blockscreen.BlockScreenFragment
import io.didomi.sdk.q6_2

class FragmentClickListener(val fragment: Fragment, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {

        when (kind) {
            0 -> {
                (fragment as BlockScreenFragment).apply {
                    // Both branches open the same URL; the package name only picks which analytics
                    // event label is sent.
                    if (viewModel.packageName == "com.prisaradio.replicapp.m80") {
                        //los40 classic
                        viewModel.analytics.trackButtonClick(
                            "apagado los40 classic:descargar",
                            "Descargar Los40 Principales",
                            true
                        )
                        // The URL is parsed without any check, and startActivity throws
                        // ActivityNotFoundException when no app handles the intent.
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(viewModel.remoteConfig.getBlockScreenConfig().getUrl())
                        )
                        startActivity(intent)
                    } else {
                        //los40 dance
                        viewModel.analytics.trackButtonClick(
                            "apagado los40 dance:descargar",
                            "Descargar Los40 Principales",
                            true
                        )
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(viewModel.remoteConfig.getBlockScreenConfig().getUrl())
                        )
                        startActivity(intent)
                    }

                }

            }
            else -> {
                // Casts the fragment to q6_2, which throws ClassCastException for any other
                // fragment type.
                q6_2.q0(fragment as q6_2, view)

            }
        }

    }


}
