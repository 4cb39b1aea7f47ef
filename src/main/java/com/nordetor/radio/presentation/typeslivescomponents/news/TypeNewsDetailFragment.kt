/*
 * Shows one news detail, either as a web page in a WebView or as a list of items in a
 * RecyclerView. setupView reads the navigation argument, keeps its url for sharing, asks
 * NewsViewModel for the detail and turns loading on. renderState then shows one of the two
 * containers and turns loading off. Taps on list items come back through the NewsDetailCallback
 * methods, which open another detail screen or the video player. Scrolling the list fades in the
 * toolbar background.
 */
package com.nordetor.radio.presentation.typeslivescomponents.news

import analytics2.AnalyticsTracker
import android.content.res.Resources
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.newsdetail2.NewsDetailAdapter
import app.newsdetail2.NewsDetailCallback
import app.databinding.TypeNewsDetailFragmentBinding
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import media.MediaItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class TypeNewsDetailFragment : BaseFragment<TypeNewsDetailFragmentBinding, NewsViewModel, Parcelable, Any>(),
    NewsDetailCallback {

    private val newsViewModel by viewModel<NewsViewModel>()
    private val args by navArgs<TypeNewsDetailFragmentArgs>()
    private val analytics2 by inject<AnalyticsTracker>()
    /**
     * Set only from a FirebaseDestination argument in setupView, and stays empty otherwise; the
     * share button sends this value.
     */
    var url = ""

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> TypeNewsDetailFragmentBinding =
        TypeNewsDetailFragmentBinding::inflate

    override val viewModel: NewsViewModel get() = newsViewModel

    override fun setupView() {
        val entry = args.entryArg
        // The url and the detail request both come only from this entry type; for any other entry
        // nothing is requested.
        if (entry is TypeNewsDetailViewEntry.FirebaseDestination) {
            url = entry.url
            newsViewModel.newsDetailRequest(entry.url, entry.origin)
        }
        binding?.webViewNews?.let {
            // Scripts are allowed so that pages loaded by renderState can run them.
            it.settings.javaScriptEnabled = true
            it.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    // Returning false keeps a followed link inside this WebView; only a request
                    // with an empty url is cancelled.
                    return request.url.toString().isEmpty()
                }
            }
        }
        binding?.playerSpace?.apply {
            // The player space is shown only when the hosting activity implements
            // BackPressListener and onBackPressed2 returns true; in every other case it takes no
            // space.
            visibility = if ((activity as? BaseFragment.BackPressListener)?.onBackPressed2() == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // Loading stays on until renderState receives its first state.
        setLoading(true)
    }

    override fun setupListeners() {
        with(binding) {
            this?.ivBackTypeWebview?.setOnClickListener {
                findNavController().popBackStack()
            }
            this?.ivNewsDetailBack?.setOnClickListener {
                findNavController().popBackStack()
            }
            this?.ivShare?.setOnClickListener {
                context?.openShareUrlActivity(url)
            }
        }
    }

    override fun renderState(state: Parcelable) {
        // The WebPage and Items branches each show one container and hide the other, so only one
        // is visible at a time.
        when(state) {
            is NewsDetailState.WebPage -> {
                binding?.apply {
                    clWebView.visibility = View.VISIBLE
                    clNewsDetail.visibility = View.GONE
                    webViewNews.loadUrl((state as NewsDetailState.WebPage).url)
                    setLoading(false)
                }
            }
            is NewsDetailState.Items -> {
                binding?.apply {
                    clWebView.visibility = View.GONE
                    clNewsDetail.visibility = View.VISIBLE

                    val itemsState = (state as NewsDetailState.Items)
                    showEmptyState(itemsState.items.isEmpty())
                    binding?.rvNewsDetail?.apply {
                        // The fragment registers itself as the callback, so taps in the adapter
                        // reach onUrlSelected, openNewsDetail and onVideoSelected. The adapter is
                        // only updated if it is a NewsDetailAdapter.
                        onNewsDetailCallback = this@TypeNewsDetailFragment
                        (adapter as? NewsDetailAdapter)?.submitList(itemsState.items)
                        (adapter as? NewsDetailAdapter)?.callback = onNewsDetailCallback
                    }
                    setLoading(false)
                }
            }
            is NewsDetailState.Empty -> {
                // Empty leaves the visibility of both containers as it was and only swaps the list
                // for the empty view.
                showEmptyState(true)
                setLoading(false)
            }
        }
    }

    override fun handleTransition(transition: Any) {
        // OpenUrl opens this same destination again with only the url filled in, and the new
        // screen then requests that url's detail. Any other transition is ignored.
        when (val action = transition) {
            is NewsDetailTransition.OpenUrl -> {
                findNavController().navigate(
                    TypeNewsDetailFragmentDirections.actionNavigationTypeNewsDetailFragment(
                        TypeNewsDetailViewEntry.FirebaseDestination(
                            firebaseDestination = "",
                            origin = "",
                            url = action.url
                        )
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * INVISIBLE keeps the layout space. The toolbar background is made opaque because no scrolling
     * will fade it in while the list is empty.
     */
    private fun showEmptyState(empty: Boolean) {
        binding?.let { binding ->
            binding.clNewsEmptyState.visibility = if (empty) View.VISIBLE else View.INVISIBLE
            binding.rvNewsDetail.visibility = if (empty) View.INVISIBLE else View.VISIBLE
            binding.toolbarBackgroundView.alpha = if (empty) 1.0f else 0.0f
        }
    }

    /**
     * Unlike openNewsDetail, this goes through the view model, and handleTransition does the
     * navigation for OpenUrl.
     */
    override fun onUrlSelected(url: String) {
        newsViewModel.sendTransition(NewsDetailTransition.OpenUrl(url))
    }

    /**
     * This navigates directly and marks the new entry with origin "special".
     */
    override fun openNewsDetail(url: String) {
        findNavController().navigate(TypeNewsDetailFragmentDirections.actionNavigationTypeNewsDetailFragment(
            TypeNewsDetailViewEntry.FirebaseDestination(firebaseDestination = "", origin = "special", url = url)
        ))
    }

    override fun onVideoSelected(selectedVideo: MediaItem.VideoItem?) {
        findNavController().navigate(
            TypeNewsDetailFragmentDirections.actionMaximizedPlayerToVideoPlayer(
            VideoPlayerViewEntry.Video(
                item = selectedVideo!!,
                youtubeId = ""
            )
        ))
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            // An impression is logged on every resume, including when returning from a screen
            // opened from here.
            analytics2.trackImpressionWithDefaults("Noticias", it)
        }
    }

    // Fades the toolbar background in over the first 100dp of scrolling.
    override fun onScrollOffset(offset: Int) {
        // Converts 100dp to pixels; at density 2.0 this is 200px, so an offset of 50 gives alpha
        // 0.25 and an offset of 300 is capped at 1.
        val toolbarHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 100f, Resources.getSystem().displayMetrics
        ).toInt()

        val alpha = (offset.toFloat() / toolbarHeight)

        binding?.toolbarBackgroundView?.alpha = if(alpha > 1f) 1f else alpha
    }

    companion object {
        const val UNSET = 0
    }
}
