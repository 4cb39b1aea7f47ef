package com.nordetor.radio.presentation.search

sealed class SearchTransition {
    /** Back to the search landing screen. */
    object NavigateHome : SearchTransition()
}
