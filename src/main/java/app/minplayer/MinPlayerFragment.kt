/*
 * Renders the minimized player bar from NowPlayingState and forwards user taps to the view model
 * or to the host. restoreState only acts on Player states. It fills the cover, titles, progress,
 * play, pause and loading controls, then reconciles the favourite flag with the view model and
 * writes the result back into the same state object. The host gets whole-bar taps through
 * MinPlayerListener, which is set in onAttach and cleared in onDetach. A CategoryEvent transition
 * opens the login rationale dialog.
 */
package app.minplayer

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.base.BaseFragment
import app.ui.login.LoginRationaleDialog
import coil.load
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.databinding.MinimizedPlayerFragmentBinding
import com.prisaradio.replicapp.m80.R
import graphics.ColorValue
import reflect.getFullName

class MinPlayerFragment : BaseFragment<MinimizedPlayerFragmentBinding, NowPlayingViewModel, NowPlayingState, PlayerTransition>() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Not synchronized, so the view model must be first read on one thread only; viewModel below
     * delegates to this lazy.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) { getViewModel(clazz = NowPlayingViewModel::class) }
    override val viewModel: NowPlayingViewModel by viewModelLazy

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> MinimizedPlayerFragmentBinding =
        MinimizedPlayerFragmentBinding::inflate

    /**
     * Stays null when the host context does not implement MinPlayerListener, and bar taps then do
     * nothing.
     */
    var listener: MinPlayerListener? = null

    override fun restoreState(state: NowPlayingState) {
        if (state !is NowPlayingState.Player) return
        binding?.apply {
            minPlayerCoverIv.apply {
                // An empty URL skips loading and shows the bundled drawable at once; with a URL,
                // the same drawable is the placeholder while the image loads.
                if(state.coverUrl.isNotEmpty()) {
                    load(state.coverUrl) {
                        placeholder(R.drawable.initial_los_cuarenta_icon)
                    }
                } else {
                    setImageResource(R.drawable.initial_los_cuarenta_icon)
                }
            }
            minPlayerText1Tv.text = state.text1
            minPlayerText2Tv.text = state.text2
            val hasSecondaryText = state.text2.isNotEmpty()
            this?.let { binding ->
                ConstraintSet().run {
                    clone(binding.root)
                    // Title top margin is DEFAULT_VALUE (0) when a second line exists, else 12.
                    // For example, text2 "" gives 12, and text2 is then hidden.
                    connect(R.id.minPlayerText1Tv, ConstraintSet.TOP, R.id.clMinimizedPlayer, ConstraintSet.TOP, if(hasSecondaryText) DEFAULT_VALUE else 12)
                    applyTo(binding.root)
                }
                minPlayerText2Tv.isVisible = hasSecondaryText
            }
            minPlayerProgressBar.apply {
                progress = state.position
                max = state.duration
                isVisible = state.showSeekBar
            }
            minPlayerPauseIv.isVisible = state.showPauseButton
            minPlayerPlayIv.isVisible = state.showPlayButton

            val showMinPlayerLoadingIv = state.showLoadingButton
            binding?.minPlayerLoadingIv?.apply {
                if(showMinPlayerLoadingIv){
                    playAnimation()
                } else {
                    pauseAnimation()
                }
                // isInvisible keeps the loader's layout space, so toggling it does not shift
                // neighbouring views; the animation is paused whenever it is hidden.
                isInvisible = !showMinPlayerLoadingIv
            }

            // Favourites
            if (state.isLogged || state.register) {
                if(state.item != null) {
                    // If the stored flag disagrees with the view model, the state is updated and
                    // marked changed so the block below redraws the icon. If they agree, the icon
                    // is reset to the unfollowed look.
                    if (state.isFav != viewModel.isFavouriteAvailable(state.item!!)) {
                        state.isFav = viewModel.isFavouriteAvailable(state.item!!)
                        state.isFavChange = true
                    } else {
                        binding?.favouriteView?.showFollowState(false)
                    }
                } else {
                    // Without a login, a registration or an item, the mode becomes NONE, which
                    // hides the favourite view at the end.
                    state.favouriteState = PlayerMode.NONE
                }
            } else {
                state.favouriteState = PlayerMode.NONE
            }

            // Selected
            if (state.isFavChange) {
                state.isFav?.let { selected ->
                    binding?.favouriteView?.apply {
                        if(selected) {
                            showFollowedState(false)
                        } else {
                            showFollowState(false)
                        }
                    }
                }
            }
            setViewModeVisibility(state.favouriteState)
        }
    }

    override fun setupView() {
        // KeyPath "**" matches every layer, so the whole loading animation is tinted black.
        binding?.minPlayerLoadingIv?.apply {
            addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                LottieValueCallback(ColorValue("#000000"))
            )
        }
    }

    override fun setupListeners() {
        view?.setOnClickListener {
            listener?.onMinPlayerClicked(this)
        }
        binding?.minPlayerPauseIv?.setOnClickListener {
            sendEvent(PlayerEvent.PlayerPause)
        }
        binding?.minPlayerPlayIv?.setOnClickListener {
            sendEvent(PlayerEvent.PlayerPlay)
        }
        // Favourite
        binding?.favouriteView?.setOnClickListener {
            // The favourite tap is handled by the view model; a CategoryEvent transition it emits
            // is what opens the login dialog below.
            sendEvent(PlayerEvent.FavouriteClickedEvent())
        }
    }

    private fun sendEvent(event: PlayerEvent) = viewModel.onEvent(event)

    override fun handleTransition(transition: PlayerTransition) {
        when (transition) {
            is PlayerTransition.CategoryEvent -> {
                // Passes the view model's full class name plus two fixed tags to the dialog; any
                // other transition is ignored.
                navigator.navigate(
                    LoginRationaleDialog(
                        viewModel::class.getFullName(),
                        "FAV",
                        "PERFILAPP"
                    ), ""
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast leaves listener null when the host does not implement the interface.
        listener = context as? MinPlayerListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to a host it has left.
        listener = null
    }

    interface MinPlayerListener {
        fun onMinPlayerClicked(fragment: MinPlayerFragment)
    }

    /**
     * Only IMAGE shows the favourite view; NONE, null and any other mode hide it.
     */
    fun setViewModeVisibility(playerMode: PlayerMode?) {
        when (playerMode) {
            PlayerMode.IMAGE -> binding?.favouriteView?.isVisible = true
            else -> binding?.favouriteView?.isVisible = false
        }
    }
}
