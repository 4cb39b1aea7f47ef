/*
 * Closed set of live-screen states: Loading carries whether to show progress, Selection carries a
 * chosen video item, and Content carries a media item with a title.
 */
package com.nordetor.radio.presentation.home.live;

import media.MediaItem;

public abstract class LiveState {
    public static final class Loading extends LiveState {
        public final boolean toShow;

        public Loading(boolean toShow) {
            this.toShow = toShow;
        }
    }

    public static final class Selection extends LiveState {
        public MediaItem.VideoItem selection = null;
    }

    public static final class Content extends LiveState {
        public MediaItem data = null;
        public String title = "";
    }
}
