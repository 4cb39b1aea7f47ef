/*
 * Podcast-detail states: Loading says whether to show progress, and Selection holds a video item
 * that stays null until assigned.
 */
package com.nordetor.radio.presentation.home.podcast.detail;

import media.MediaItem;

public abstract class PodcastDetailState {
    public static final class Loading extends PodcastDetailState {
        public final boolean toShow;

        public Loading(boolean toShow) {
            this.toShow = toShow;
        }
    }

    public static final class Selection extends PodcastDetailState {
        public MediaItem.VideoItem selection = null;
    }
}
