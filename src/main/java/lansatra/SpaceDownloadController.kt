/*
 * Connects the fragment's size list views to the view model. bind installs the adapter, a scroll
 * listener, a LinearSnapHelper and the select button's listener, and render later pushes each
 * loaded list into that adapter. A tap or a settled snap first clears whichever model is marked
 * selected, then marks the new one and stores it as viewModel.selectedModel.
 */
package lansatra

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.home.HomeClickListener
import com.prisaradio.replicapp.m80.R

class SpaceDownloadController(
    private val fragment: Fragment,
    val viewModel: SpaceDownloadViewModel,
) {
    /**
     * requireView throws if the fragment has no view, so these lazy lookups must first run once
     * the view exists; their results are then cached.
     */
    private val rootView: View by lazy {
        fragment.requireView().rootView
    }

    private val rvLansaTraList: RecyclerView? by lazy {
        rootView.findViewById(R.id.rvLansaTraList)
    }

    private val bSelect: Button? by lazy {
        rootView.findViewById(R.id.bMaximumSizeDialogSelect)
    }

    private val snapHelper: LinearSnapHelper by lazy(SnapHelperFactory::invoke)

    private fun getRecyclerView(): RecyclerView? = rvLansaTraList

    fun bind() {
        getRecyclerView()?.adapter = SpaceDownloadAdapter(
            fragment.viewLifecycleOwner
        ) { model, pos ->
            val dataLoaded: SpaceDownloadViewState.DataLoaded =
                viewModel.stateLiveData.value as SpaceDownloadViewState.DataLoaded

            val oldModel = dataLoaded.data.firstOrNull { it.selectedState.value == true }
            oldModel?.selectedState?.value = false
            val newDataLoaded: SpaceDownloadViewState.DataLoaded =
                viewModel.stateLiveData.value as SpaceDownloadViewState.DataLoaded

            // Matches by sizeText and size, so the clicked model finds its entry in the current
            // list.
            val newItem = newDataLoaded.data.firstOrNull { it == model }
            newItem?.selectedState?.value = true
            viewModel.selectedModel = model
            // NO_POSITION (-1) means the row has left the adapter; the scroll is skipped but the
            // selection still changes.
            if (pos != RecyclerView.NO_POSITION)
                getRecyclerView()?.smoothScrollToPosition(pos)
        }
        getRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Once scrolling settles, the view the snap helper would centre gives an adapter
            // position, and the item at that index becomes the selection, so dragging the list
            // also changes the choice.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    layoutManager?.let {
                        val snapView: View? = snapHelper.findSnapView(layoutManager)
                        snapView?.let {
                            val position: Int = layoutManager.getPosition(snapView)

                            val dataLoaded: SpaceDownloadViewState.DataLoaded =
                                viewModel.stateLiveData.value as SpaceDownloadViewState.DataLoaded

                            val oldModel = dataLoaded.data.firstOrNull { it.selectedState.value == true }
                            oldModel?.selectedState?.value = false

                            val newDataLoaded: SpaceDownloadViewState.DataLoaded =
                                viewModel.stateLiveData.value as SpaceDownloadViewState.DataLoaded

                            val newItem: SpaceDownloadModel = newDataLoaded.data[position]
                            newItem.selectedState.value = true
                            viewModel.selectedModel = newItem
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }
        })
        snapHelper.attachToRecyclerView(getRecyclerView())
        bSelect?.setOnClickListener(HomeClickListener(this, 2))
    }

    /**
     * The safe cast leaves the list unsubmitted if bind has not set the adapter yet; selectedPos
     * scrolls to the preselected option, e.g. index 2 for a 1 GB limit.
     */
    fun render(state: SpaceDownloadViewState) {
        if (state is SpaceDownloadViewState.DataLoaded) {
            (getRecyclerView()?.adapter as? SpaceDownloadAdapter)?.submitList(state.data)
            getRecyclerView()?.scrollToPosition(state.selectedPos)
        }
    }
}
