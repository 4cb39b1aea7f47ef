/*
 * Handles clicks for several screens in one listener, chosen by an integer type that sets which
 * class the held instance is cast to. Type 0 toggles the home player sheet, 1 and 2 delete a
 * download, and any other value toggles the current mini player item as a favourite. An instance
 * that does not match its type throws ClassCastException on click.
 */
package app.home

import android.view.View

import app.minplayer.MinPlayerFragment
import app.minplayer.PlayerTransition

import app.ui.DeleteDownloadDialog

import com.google.android.material.bottomsheet.BottomSheetBehavior
import media.MediaItem
import com.nordetor.radio.presentation.home.HomeActivity
import com.nordetor.radio.presentation.home.HomeEvent

import lansatra.SpaceDownloadController
import stations.BottomSheetState
import lansatra.SpaceDownloadTransition

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeClickListener(
	private val instance: Any,
	private val type: Int
) : View.OnClickListener {
	override fun onClick(view: View?) { when (type) {
		0 -> with(instance as HomeActivity) {
			with(getViewModel()) {
				// Toggles the player sheet: an expanded sheet collapses, a collapsed one expands
				when (bottomSheetBehavior.state) {
					BottomSheetBehavior.STATE_EXPANDED -> {
						transitionLiveData.setValue(HomeEvent.BottomSheet(BottomSheetState.COLLAPSED))
					}
					BottomSheetBehavior.STATE_COLLAPSED -> {
						transitionLiveData.setValue(HomeEvent.BottomSheet(BottomSheetState.EXPANDED))
					}
					else -> {
					}
				}
			}
		}
		// Deleting and then showing the message run in that order on the IO dispatcher, inside the
		// dialog's coroutine scope.
		1 -> with(instance as DeleteDownloadDialog) {
			coroutineScope.launch(Dispatchers.IO) {
				spaceDownloadController.deleteEpisode(episode)
				spaceDownloadController.showMessageEpisodeDeleted()
			}
		}
		2 -> with(instance as SpaceDownloadController) {
			with(viewModel) {
				launch(Dispatchers.IO) {
					deleteEpisode(selectedModel)
					showMessageEpisodeDeleted()
				}
				// Close is posted right away on the calling thread, so it does not wait for the
				// launched deletion to finish.
				transitionLiveData.setValue(SpaceDownloadTransition.Close(selectedModel))
			}
		}
		else -> with(instance as MinPlayerFragment) {
			with(viewModel) {
				// A country with no register flag, or no country at all, counts as not registered.
				val isRegister = userPreferences.getCountry()?.register ?: false
				val isLogin = userPreferences.isLogged()
				with(analyticsManager) {
					// Registered but logged out: emit CategoryEvent and save the screen title as
					// the analytics origin. Registered and logged in: toggle the favourite. Not
					// registered: nothing happens.
					if (isRegister && !isLogin) {
						transitionLiveData.setValue(PlayerTransition.CategoryEvent)
						userPreferences.setOriginAnalytics(screenTitle)
					} else if (isRegister) {
						screenLliveData = screenName
						// A playlist item is copied field by field into an AudioItem, so
						// favourites get an audio entry; any other item passes through unchanged.
						val media = when (state.item) {
							is MediaItem.PlaylistItem -> MediaItem.AudioItem(
								(state.item as MediaItem.PlaylistItem).urlImg,
								(state.item as MediaItem.PlaylistItem).titlePrincipal,
								(state.item as MediaItem.PlaylistItem).titleItem,
								(state.item as MediaItem.PlaylistItem).subtitle,
								(state.item as MediaItem.PlaylistItem).urlAudio,
								(state.item as MediaItem.PlaylistItem).firebaseDestination,
								(state.item as MediaItem.PlaylistItem).origin,
								(state.item as MediaItem.PlaylistItem).idAppleMusic,
								(state.item as MediaItem.PlaylistItem).idSpotify,
								(state.item as MediaItem.PlaylistItem).idNordetor,
								(state.item as MediaItem.PlaylistItem).urlVideo,
								(state.item as MediaItem.PlaylistItem).typeVideo
							)
							else -> state.item
						}
						if (state.isFav) favouritesManager.remove(media!!) else {
							favouritesManager.save(media!!, context)
						}
					}
				}
			}
		}
	}
	}}
