/*
 * Playlist states: Loading says whether to show progress, and Content holds media data that is
 * null until assigned.
 */
package com.nordetor.radio.presentation.typeslivescomponents.playlist;

import media.MediaItem;

public abstract class PlaylistState {

    public static final class Loading extends PlaylistState {
        public final boolean toShow;

        public Loading(boolean toShow) {
            this.toShow = toShow;
        }
    }

    public static final class Content extends PlaylistState {
        public MediaItem data = null;
    }

}
