/*
 * Shows the music platforms as a reorderable list of toggles and keeps their order and enabled
 * flags in the view model and in stored preferences. setupView wires the adapter, which reports
 * toggles, touches and order changes back through PlatformListener, and an ItemTouchHelper whose
 * callback filters drags. Toggling a platform first moves its row so enabled rows stay ahead of
 * disabled ones, then links or unlinks that service through the player and logs the change.
 */
package app.torvotec

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingFragment
import app.loadingdialog.LoadingDialogFragment
import app.listeners2.PlayerController
import androidx.viewbinding.ViewBinding
import com.apple.android.sdk.authentication.SDKUriHandlerActivity
import com.nordetor.radio.presentation.players.entities.PlayerMusicPlatformEntity
import com.spotify.android.appremote.api.SpotifyAppRemote
import config.AppleMusicConfig
import platforms.PlatformItem

abstract class BaseTorvoTecFragment<BINDING : ViewBinding> : BaseBindingFragment<Parcelable, Any, BINDING, BaseTorvoTecViewModel>(), ProfilePlatformAdapter.PlatformListener {

    abstract override val viewModel: BaseTorvoTecViewModel

    /**
     * Must be assigned by the subclass before setupView runs, because setupView reads it first.
     */
    lateinit var platformsRecycler: RecyclerView

    override fun setupView() {
        platformsRecycler.setHasFixedSize(true)
        // The fragment is the adapter's listener, so every callback below comes from the rows.
        platformsRecycler.adapter = ProfilePlatformAdapter().apply { listener = this@BaseTorvoTecFragment }
        // Reading touchHelper here creates it; onItemTouched later starts drags through the same
        // instance.
        touchHelper.attachToRecyclerView(platformsRecycler)
    }

    /**
     * Only vertical drags are allowed; swipe flags are 0, so swiping is disabled and onSwiped
     * stays empty.
     */
    inner class SwipeCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // Half opacity marks the dragged row; clearView resets it to 1 when the drag ends or
            // is cancelled.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder?.itemView?.alpha = 0.5f
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.alpha = 1f
        }

        // Items may only be moved across a position whose platform is enabled
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            val viewFrom = viewHolder as ProfilePlatformAdapter.PlatformViewHolder
            val viewTo = target as ProfilePlatformAdapter.PlatformViewHolder

            // Upward moves need the dragged row's switch on, downward moves need the target row's
            // switch on; e.g. with rows [on, on, off], dragging row 2 up to 1 is refused, while
            // dragging row 0 down to 1 is allowed.
            if (to < from && viewFrom.binding.swPlatform.isChecked || from < to && viewTo.binding.swPlatform.isChecked) {
                (recyclerView.adapter as ProfilePlatformAdapter).moveItem(from, to)
            }
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

    }

    private val touchHelper by lazy { ItemTouchHelper(SwipeCallback()) }

    override fun setupListeners() {

    }

    /**
     * Only a LoadedState refills the adapter; other states are ignored, and a parcelable that is
     * not a TorvoTecState fails the cast.
     */
    override fun restoreState(parcelable: Parcelable) {
        val state = (parcelable as TorvoTecState)
        if (state is TorvoTecState.LoadedState) {
            with(platformsRecycler.adapter as ProfilePlatformAdapter) {
                setData(state.platformlist)
                notifyDataSetChanged()
            }
        }
    }

    override fun onTransition(transition: Any) {

    }

    /**
     * Receives the adapter's current order; the list becomes the view model's state and is
     * persisted as name and enabled pairs in the same order.
     */
    override fun onItemsChanged(data: ArrayList<PlatformItem>) {
        with(viewModel) {
            platformsState.platformlist = data
            val entities = ArrayList<PlayerMusicPlatformEntity>()
            data.forEach {
                entities.add(
                    PlayerMusicPlatformEntity(it.name, it.value)
                )
            }
            player.preferences.setPlatformsEntity(
                entities
            )
        }
    }

    override fun onItemChecked(
        holder: ProfilePlatformAdapter.PlatformViewHolder,
        platformList: ArrayList<PlatformItem>,
        item: PlatformItem
    ) {
        val adapterPos = holder.adapterPosition
        // A newly enabled platform moves up to the first disabled position
        val pos = platformList.indexOfFirst { !it.value }
        // pos is -1 when no platform is disabled, so nothing moves; e.g. in [on, on, off, off,
        // off], checking row 4 gives pos 2 and moves the row from 4 to 2.
        if (pos < adapterPos && pos >= 0 && pos < platformList.size) {
            (platformsRecycler.adapter as ProfilePlatformAdapter).moveItem(adapterPos, pos)
        }
        with(viewModel) {
            when (item.name) {
                "Apple Music" -> {
                    // Linking starts only when an activity and activityHelper exist and no Apple
                    // Music token is stored, so an already linked account does nothing here.
                    player.activity?.let { activity ->
                        player.activityHelper?.let {
                            if (player.preferences.getAppleMusicToken().isEmpty()) {
                                // The player's callback must be a LoadingDialogFragment; it is
                                // shown while authorization runs.
                                player.preferences.dismissPlatformLinkPrompt()
                                (player.callback.value as LoadingDialogFragment).show(
                                    activity.supportFragmentManager,
                                    "loading"
                                )
                                // Launches the Apple Music authorization screen
                                val developerToken = AppleMusicConfig.developerToken
                                val customParams = hashMapOf(
                                    "app" to "music",
                                    "cc" to "ES",
                                    "at" to "YOUR_AFFILIATE_TOKEN"
                                )
                                val bundle = Bundle()
                                bundle.putString("developer_token", developerToken)
                                val intent = Intent(it.context, SDKUriHandlerActivity::class.java)
                                if (customParams.isNotEmpty()) {
                                    bundle.putSerializable("custom_params", customParams)
                                }
                                intent.putExtras(bundle)
                                // The result is delivered to the host activity's onActivityResult
                                // under request code 101, not to this fragment.
                                activity.startActivityForResult(intent, 101)
                            }
                        }
                    }
                }

                "Spotify" -> {
                    player.preferences.dismissPlatformLinkPrompt()
                    player.spotifyManager.connect()
                }

                else -> {}
            }
            // Logged for every platform, with true for enabling; onItemUnchecked sends false.
            analytics.trackButtonClick(
                "Preferencia", item.name, true
            )
        }
    }

    /**
     * Drags started here still pass through SwipeCallback.onMove, which decides whether each step
     * is allowed.
     */
    override fun onItemTouched(holder: ProfilePlatformAdapter.PlatformViewHolder) =
        touchHelper.startDrag(holder)

    override fun onItemUnchecked(
        holder: ProfilePlatformAdapter.PlatformViewHolder,
        platformList: ArrayList<PlatformItem>,
        item: PlatformItem
    ) {
        val adapterPos = holder.adapterPosition
        // A disabled platform moves down past the last enabled position
        val pos = platformList.indexOfLast { it.value }
        // pos is the last enabled row; e.g. in [on, on, on, off], unchecking row 0 gives pos 2 and
        // moves it from 0 to 2, and with no enabled rows pos is -1 and nothing moves.
        if (pos > adapterPos && pos >= 0 && pos < platformList.size) {
            (platformsRecycler.adapter as ProfilePlatformAdapter).moveItem(adapterPos, pos)
        }
        with(viewModel) {

            when (item.name) {
                "Apple Music" -> {
                    // Playback is stopped only when Apple Music is the current source, before its
                    // token is cleared.
                    if (player.playerType == PlayerController.PlaybackSource.APPLE) {
                        player.stopPlayer()
                    }
                    player.preferences.clearAppleMusicToken()
                    player.activity?.let {
                        android.widget.Toast.makeText(
                            it,
                            "Apple Music unlinked",
                            android.widget.Toast.LENGTH_LONG
                        ).show()
                    }
                }

                "Spotify" -> {
                    val spotify = player.spotifyManager
                    // Only Spotify playback is paused; the app remote is then disconnected and
                    // dropped with its capabilities and stored user token, so the next enable
                    // starts from a fresh connect.
                    if (player.playerType == PlayerController.PlaybackSource.SPOTIFY) {
                        spotify.pausePlayback()
                    }
                    spotify.apply {
                        appRemote?.let {
                            SpotifyAppRemote.disconnect(it)
                        }
                        appRemote = null
                        spotifyCapabilities = null
                        preferences.clearSpotifyUserToken()
                        Toast.makeText(activity, "Spotify unlinked", Toast.LENGTH_LONG).show()
                    }
                }

                else -> {}
            }
            analytics.trackButtonClick(
                "Preferencia", item.name, false
            )
        }
    }

}
