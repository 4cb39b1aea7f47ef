/*
 * Fills a dialog's list of contextual actions for one media entry. Each row is one
 * ContextualOption from the entry's contextualList, and the entry's variant decides how the row is
 * drawn and which click listener it gets. onBindViewHolder first resets a recycled row and sets
 * its text and icon. Then, by option type ("fav", "vote", "watch_video", "download"), it has the
 * view holder read favourite state, vote state, video availability or download state. The
 * favourite and vote results go into adapter-wide flags, and the holder's helpers read or change
 * FavouritesManager and redraw the row.
 */
package app.playlist.contextual

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics2.AnalyticsTracker
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.FavouritesManager
import app.base.VoteCacheHolder
import app.databinding.ContextualPlaylistDialogItemBinding
import app.download.model.SerMedia
import app.download.ui2.DownloadActionViewManager
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import com.prisaradio.replicapp.m80.R
import media.MediaItem
import app.contextual.ContextualOption

internal class ContextualPlaylistAdapter(
        private val analyticsManager: AnalyticsTracker,
        private val favouritesManager: FavouritesManager,
        private val votesManager: VoteCacheHolder,
        val entry: ContextualPlaylistDialogViewEntry,
        private val context: Context
) : RecyclerView.Adapter<ContextualPlaylistAdapter.ContextualItemViewHolder>() {

    /**
     * Each flag holds the state found for the last bound row of one case: voteSelected for
     * playlist votes, favouriteItemSelected for playlist favourites, favouriteLinkSelected for
     * podcasts, programFavorited for programs, favouriteAlternate for ItemEntry and
     * favouriteChecked for videos. There is one copy per adapter, not per row. This class only
     * writes them; the click listeners are handed the adapter itself.
     */
    var voteSelected = false
    var favouriteChecked = false
    var favouriteItemSelected = false
    var favouriteLinkSelected = false
    var programFavorited = false
    var favouriteAlternate = false

    interface ContextualActionListener {

        fun openLink(message: String, link: String)

        fun onItemClicked(item: MediaItem)

        fun onItemToggled(optionsContextual: ContextualOption, item: MediaItem, selected: Boolean)

    }

    /**
     * Optional; while it is null, the open-link path of shareItem does nothing.
     */
    var listener: ContextualActionListener? = null

    /**
     * Each variant carries its own contextualList, so the count is that list's size. The when has
     * no else, which compiles only because the entry's type is sealed to these six variants.
     */
    override fun getItemCount() = when (entry) {
        is ContextualPlaylistDialogViewEntry.ItemPlaylistEntry -> entry.contextualList.size
        is ContextualPlaylistDialogViewEntry.ItemPodcastEntry -> entry.contextualList.size
        is ContextualPlaylistDialogViewEntry.ItemProgramEntry -> entry.contextualList.size
        is ContextualPlaylistDialogViewEntry.ItemEntry -> entry.contextualList.size
        is ContextualPlaylistDialogViewEntry.ItemVideoEntry -> entry.contextualList.size
        is ContextualPlaylistDialogViewEntry.ItemStreamingEntry -> entry.contextualList.size
    }

	@Suppress("ComplexMethod", "LongMethod", "ThrowsCount")
    override fun onBindViewHolder(holder: ContextualItemViewHolder, position: Int) {
        // This is the same list getItemCount measured, and entry is a val, so position always
        // falls inside options.
        val options = when (entry) {
            is ContextualPlaylistDialogViewEntry.ItemPlaylistEntry -> entry.contextualList
            is ContextualPlaylistDialogViewEntry.ItemPodcastEntry -> entry.contextualList
            is ContextualPlaylistDialogViewEntry.ItemProgramEntry -> entry.contextualList
            is ContextualPlaylistDialogViewEntry.ItemEntry -> entry.contextualList
            is ContextualPlaylistDialogViewEntry.ItemVideoEntry -> entry.contextualList
            is ContextualPlaylistDialogViewEntry.ItemStreamingEntry -> entry.contextualList
        }
        // Every variant falls into one branch, so the shared row setup below runs for every row
        // before the variant-specific part.
        when (entry) {
            is ContextualPlaylistDialogViewEntry.ItemPlaylistEntry,
            is ContextualPlaylistDialogViewEntry.ItemPodcastEntry,
            is ContextualPlaylistDialogViewEntry.ItemProgramEntry,
            is ContextualPlaylistDialogViewEntry.ItemEntry,
            is ContextualPlaylistDialogViewEntry.ItemVideoEntry,
            is ContextualPlaylistDialogViewEntry.ItemStreamingEntry -> {
                holder.item = options[position]
                // A recycled holder may have been hidden for an earlier watch-video row.
                holder.itemView.visibility = View.VISIBLE
                // Restores the params captured when the holder was created, undoing the
                // zero-height params that updateVideoVisibility sets when it hides a row.
                holder.itemView.layoutParams = holder.defaultLayoutParams
                with(holder.binding) {
                    tvContextualDialog.text = holder.item.description
                    // Podcast download options keep the icon managed by the download view
                    if (!(entry is ContextualPlaylistDialogViewEntry.ItemPodcastEntry && holder.item.type == "download")) {
                        // Resolves holder.item.image as a drawable; a null result clears the
                        // background.
                        ResourcesCompat.getDrawable(
							holder.itemView.resources,
							holder.item.image, null
						).let {
                            holder.binding.ivContextualDialog.background = it
						}
                    }
                    // Every row's votes view gets the adapter's VoteCacheHolder, whether or not
                    // the row is a vote option. The qualified this selects the adapter's field
                    // rather than the view's property of the same name.
                    votesView.run {
                        votesManager = this@ContextualPlaylistAdapter.votesManager
                    }
                }

                // Inside this scope, the unqualified flag names below are the adapter's fields.
                with(this@ContextualPlaylistAdapter) {
                    when (entry) {
                        is ContextualPlaylistDialogViewEntry.ItemPlaylistEntry -> {
                            with(holder.binding) {
                                when (holder.item.type) {
                                    "fav" -> {
                                        // When the entry type is not "allplaylist", the favourite
                                        // is checked as the AudioItem copy made by
                                        // toFavouriteItem. For "allplaylist", the PlaylistItem is
                                        // passed as it is.
                                        favouriteItemSelected = holder.updateFavourite(
                                                if (entry.type != "allplaylist") {
                                                    entry.itemPlaylist.toFavouriteItem()
                                                } else entry.itemPlaylist,
                                                R.string.title_fav_unselected,
                                                R.string.title_fav_selected
                                        )
                                    }
                                    "vote" -> {
                                        // If applyVoteState returns true, only the votes view
                                        // stays shown, with the unselected title, and voteSelected
                                        // is cleared. If it returns false, favourite and icon
                                        // visibility are left as they were, the votes view is
                                        // shown with the selected title, and voteSelected is set.
                                        if (votesView.applyVoteState(entry.itemPlaylist)
                                        ) {
                                            favouriteView.visibility = View.GONE
                                            votesView.visibility = View.VISIBLE
                                            ivContextualDialog.visibility = View.GONE
                                            tvContextualDialog.setText(R.string.title_vote_unselected)
                                            voteSelected = false
                                        } else {
                                            tvContextualDialog.setText(R.string.title_vote_selected)
                                            votesView.visibility = View.VISIBLE
                                            voteSelected = true
                                        }
                                    }
                                    "watch_video" -> {
                                        // For "allplaylist" an empty URL is passed, so the row is
                                        // always hidden. Otherwise the row is hidden unless
                                        // urlVideo is set and typeVideo is "externo" or "interno".
                                        holder.updateVideoVisibility(
												if (entry.type != "allplaylist")
													entry.itemPlaylist.urlVideo
												else 
													"",
											entry.itemPlaylist.typeVideo
                                        )
                                    }
                                }
                                // Every playlist row gets this listener whatever its option type,
                                // along with the holder, the adapter, the entry and this binding.
                                clContextual.setOnClickListener(
                                        VoteClickListener(
                                                holder,
                                                this@ContextualPlaylistAdapter,
                                                entry, this
                                        )
                                )
                            }
                        }
                        is ContextualPlaylistDialogViewEntry.ItemPodcastEntry -> {
                            when (holder.item.type) {
                                "fav" -> {
									// The podcast itself is checked directly, with no conversion,
									// and the result goes to favouriteLinkSelected.
									favouriteLinkSelected = holder.updateFavourite(
										entry.itemPodcast,
										R.string.title_fav_unselected,
										R.string.title_fav_selected
									)
                                }
                                "download" -> {
                                    // Builds a SerMedia from just the podcast's idNordetor and
                                    // urlTfp, with the other text fields empty and -1 as the last
                                    // argument. Accessing value here creates the holder's download
                                    // manager the first time a download row is bound.
                                    holder.downloadHelper.value.bind(
                                            SerMedia(
                                                    entry.itemPodcast.idNordetor,
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    entry.itemPodcast.urlTfp,
                                                    "",
                                                    -1
                                            )
                                    )
                                }
                            }
                            // Every podcast row gets a DownloadClickListener, including its
                            // favourite rows.
                            holder.binding.clContextual.setOnClickListener(
                                    DownloadClickListener(
                                            holder,
                                            this@ContextualPlaylistAdapter,
                                            entry
                                    )
                            )
                        }
                        is ContextualPlaylistDialogViewEntry.ItemProgramEntry -> {
                            when (holder.item.type) {
                                "fav" -> {
                                    // Programs use their own favourited and unfavorited titles
                                    // instead of the generic favourite strings.
                                    programFavorited = holder.updateFavourite(
											entry.itemProgram, R.string.title_program_unfavorited,
											R.string.title_program_favorited
                                    )
                                }
                            }
                            holder.binding.clContextual.setOnClickListener(
                                    ProgramFavouriteClickListener(
                                            holder, this@ContextualPlaylistAdapter, entry
                                    )
                            )
                        }
                        is ContextualPlaylistDialogViewEntry.ItemEntry -> {
                            when (holder.item.type) {
                                "fav" -> {
                                    favouriteAlternate = holder.updateFavourite(
										entry.item,
										R.string.title_fav_unselected,
										R.string.title_fav_selected
									)
                                }
                                "watch_video" -> {
                                    // Unlike the playlist case, there is no "allplaylist" check,
                                    // so the item's own URL and type decide whether the row stays.
                                    holder.updateVideoVisibility(
											entry.item.urlVideo,
											entry.item.typeVideo
                                    )
                                }
                            }
                            // WatchVideoClickListener is set on every ItemEntry row, including
                            // "fav" rows.
                            holder.binding.clContextual.setOnClickListener(
                                    WatchVideoClickListener(
                                            holder, this@ContextualPlaylistAdapter, entry
                                    )
                            )
                        }
                        is ContextualPlaylistDialogViewEntry.ItemVideoEntry -> {
                            when (holder.item.type) {
                                "fav" -> {
                                    // Videos are checked as they are, and the result goes to
                                    // favouriteChecked.
                                    favouriteChecked = holder.updateFavourite(
								entry.itemVideo,
								R.string.title_fav_unselected,
								R.string.title_fav_selected
							)
                                }
                            }
                            holder.binding.clContextual.setOnClickListener(
                                    FavouriteClickListener(
                                            holder, this@ContextualPlaylistAdapter, entry
                                    )
                            )
                        }
                        is ContextualPlaylistDialogViewEntry.ItemStreamingEntry -> {
                            // Streaming entries have no per-type setup; each row only gets a
                            // ShareClickListener.
                            holder.binding.clContextual.setOnClickListener(
                                ShareClickListener(holder, this@ContextualPlaylistAdapter, entry)
                            )
                        }
                    }
                }
            }
        }
    }

	@Suppress("CyclomaticComplexMethod")
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContextualItemViewHolder {
		// Inflating against parent without attaching gives the root layout params generated by the
		// parent, which the holder records as defaultLayoutParams.
		return ContextualItemViewHolder(
			ContextualPlaylistDialogItemBinding.inflate(
				LayoutInflater.from(parent.context),
				parent,
				false
			)
		)
	}

	@Suppress("LateinitUsage")
    inner class ContextualItemViewHolder(val binding: ContextualPlaylistDialogItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set at the start of every bind, before any helper reads it; reading it on a holder that
         * was never bound throws UninitializedPropertyAccessException.
         */
        lateinit var item: ContextualOption
        /**
         * Captured once at construction, before any row can be hidden, so that bind can restore
         * the normal size later.
         */
        val defaultLayoutParams: ViewGroup.LayoutParams? = binding.root.layoutParams
        val adapter get() = this@ContextualPlaylistAdapter
        /**
         * Created only on first access, during a podcast "download" bind, then reused for the
         * holder's life over the same clContextual.
         */
        val downloadHelper = lazy {
            DownloadActionViewManager(binding.clContextual)
        }

        /**
         * With a non-empty haveVideo, the two URLs joined by a newline go to the listener's
         * openLink together with haveVideo, and no share sheet opens. Otherwise the same text is
         * shared as plain text through a system chooser started from the row's context. Example:
         * urlAudio "a.mp3" and an empty urlVideo give the text "a.mp3" followed by a newline.
         */
        fun shareItem(urlAudio: String, urlVideo: String, haveVideo: String) {
            with(Intent(Intent.ACTION_SEND)) {
                val message = "$urlAudio\n$urlVideo"
				if (haveVideo.isNotEmpty()) {
					listener?.run {
						openLink(message, haveVideo)
					}
				} else {
					type = "text/plain"
					putExtra(Intent.EXTRA_TEXT, message)
					addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
					// The chooser wraps the configured ACTION_SEND intent; a null title leaves the
					// chooser's own default heading.
					val shareIntent = Intent.createChooser(this, null)
					ContextCompat.startActivity(itemView.context, shareIntent, null)
				}

			}
		}

        // Hides the row when there is no playable video of a known type
        fun updateVideoVisibility(haveVideo: String, type: String) {
            // This only hides the row and never shows it again; onBindViewHolder makes the row
            // visible before calling it. An empty type, or any type other than the two listed
            // names, hides the row.
            if (haveVideo.isEmpty() || type.isEmpty() || type !in arrayOf("externo",
					"interno")
            ) {
                itemView.visibility = View.GONE
                // The zero height collapses the row's slot in the list; the next bind of this
                // holder restores defaultLayoutParams.
                itemView.layoutParams = ViewGroup.LayoutParams(24, 0)
            }
        }

        /**
         * Reads membership from FavouritesManager, draws that state on the row, and returns it so
         * the caller can store it in an adapter flag.
         */
        fun updateFavourite(item: MediaItem, unselected: Int, selected: Int): Boolean {
            favouritesManager.contains(item).also {
                setFavouriteState(unselected, selected, it)
                return it
            }
		}

		/**
		 * Trusts the caller's currentSelection instead of rereading FavouritesManager. The row is
		 * first redrawn for the opposite state; then the item is removed if it was selected, or
		 * saved with the adapter's context if it was not. The new state is returned. Example:
		 * currentSelection false shows the selected title, saves the item and returns true.
		 */
		fun toggleFavourite(item: MediaItem,currentSelection: Boolean,unselected: Int,selected: Int ): Boolean
		{
			setFavouriteState(unselected,selected,currentSelection.not())

			if (currentSelection) {
				favouritesManager.remove(item)
			} else {
				favouritesManager.save(item, context)
			}

			return currentSelection.not()
		}

        /**
         * Shared by both favourite helpers: it shows the favourite view in place of the plain
         * icon, then sets the title and the image from state.
         */
        private fun setFavouriteState(unselected: Int, selected: Int, state: Boolean) {
            with(binding) {
                favouriteView.visibility = View.VISIBLE
				ivContextualDialog.visibility = View.GONE
				val titleId = if (state) selected else unselected
                tvContextualDialog.setText(titleId)
                favouriteView.setImage(state)
            }
        }

    }

    companion object {
        /**
         * Copies the playlist item's matching fields into an AudioItem. It is used when binding a
         * playlist row's favourite option, unless the entry type is "allplaylist".
         */
        fun MediaItem.PlaylistItem.toFavouriteItem() = MediaItem.AudioItem(
                urlImg = urlImg,
                titlePrincipal = titlePrincipal,
                titleItem = titleItem,
                subtitle = subtitle,
                urlAudio = urlAudio,
                firebaseDestination = firebaseDestination,
                origin = origin,
                idAppleMusic = idAppleMusic,
                idSpotify = idSpotify,
                idNordetor = idNordetor,
                urlVideo = urlVideo,
                typeVideo = typeVideo
        )
    }

}
