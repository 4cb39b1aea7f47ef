package com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs

/** Marks a host of the contextual playlist sheet; the sheet itself talks to ContextualPlaylistDialogFragment.ContextualPlaylistDialogListener. */
interface ContextualPlaylistDialogListener
