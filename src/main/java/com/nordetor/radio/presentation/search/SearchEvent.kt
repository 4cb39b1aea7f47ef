package com.nordetor.radio.presentation.search

sealed class SearchEvent {
    /** The back arrow of the results screen. */
    object ButtonClicked : SearchEvent()
}
