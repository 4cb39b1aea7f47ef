package picker

import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment

/** A list whose song menus share through [onShareClick]; the menu's share request goes there. */
interface PlaylistPickerListener : ContextualPlaylistDialogFragment.ContextualPlaylistDialogListener {
    fun onShareClick(textShare: String, imageShare: String)

    override fun onShareRequested(textShare: String, imageShare: String) = onShareClick(textShare, imageShare)
}
