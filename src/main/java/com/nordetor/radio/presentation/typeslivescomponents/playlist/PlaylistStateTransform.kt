package com.nordetor.radio.presentation.typeslivescomponents.playlist

/** Applies [block] to this state and hands it back for publishing. */
fun <T : PlaylistState> T.transform(block: T.() -> Unit): PlaylistState = apply(block)
