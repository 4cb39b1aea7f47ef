/*
 * Podcast-screen states: Loading with a show flag, Selection with a chosen video item, and Content
 * with a title, a subtitle and media data, which start empty or null until set.
 */
package com.nordetor.radio.presentation.home.podcast;

import media.MediaItem;

public abstract class PodcastState {
    public static final class Loading extends PodcastState {
        public final boolean toShow;

        public Loading(boolean toShow) {
            this.toShow = toShow;
        }
    }

    public static final class Selection extends PodcastState {
        public MediaItem.VideoItem selection = null;
    }

    public static final class Content extends PodcastState {
        public String title = "";
        public String subtitle = "";
        public MediaItem data = null;
    }

}
