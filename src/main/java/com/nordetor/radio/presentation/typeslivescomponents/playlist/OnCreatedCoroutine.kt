/*
 * Sets the playlist to loading, then runs the view model's getListSongs use case for
 * firebaseDestination, whose observer publishes the result.
 */
package com.nordetor.radio.presentation.typeslivescomponents.playlist

class OnCreatedCoroutine(
    private val viewModel: TypePlaylistViewModel
) {
    suspend operator fun invoke() {


        viewModel.run {
            transitionLiveData.value =
                PlaylistState.Loading(true)

            getListSongs(firebaseDestination)
        }



    }
}
