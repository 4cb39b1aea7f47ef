/*
 * Builds one walkthrough page from the WalkthroughEntity stored in its arguments under
 * "walkthrough". Coil loads the image, and the title and description are set on their text views.
 */
package pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.WalkthroughPageFragmentBinding
import coil.load
import model.WalkthroughEntity

/** One walkthrough page: the picture and texts of the entity in the "walkthrough" argument. */
class WalkthroughPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached here; the fragment manager adds it to the container.
        val binding = WalkthroughPageFragmentBinding.inflate(inflater, container, false)
        // With no arguments, or no entity under that key, the page shows the layout as it is
        // inflated.
        arguments?.getParcelable<WalkthroughEntity>("walkthrough")?.let {
            binding.ivWalkthrough.load(it.image)
            binding.tvWalkthroughTitle.text = it.title
            binding.tvWalkthroughDescription.text = it.description
        }
        return binding.root
    }
}
