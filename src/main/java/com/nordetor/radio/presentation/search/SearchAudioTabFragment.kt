package com.nordetor.radio.presentation.search

/** Names the listen tab's screen in page views; its song and podcast pages have their own view models. */
class SearchAudioTabFragment
