/*
 * Music-screen states: a shared Idle singleton, Loading with a show flag, Selection holding a
 * chosen video item, and Content holding media data and a title, which start as null and empty.
 */
package com.nordetor.radio.presentation.home.music;

import media.MediaItem;

public abstract class MusicState2 {
    public static final class Idle extends MusicState2 {
        public static final Idle instance = new Idle();
    }

    public static final class Loading extends MusicState2 {
        public final boolean toShow;

        public Loading(boolean toShow) {
            this.toShow = toShow;
        }
    }

    public static final class Selection extends MusicState2 {
        public MediaItem.VideoItem selection = null;
    }

    public static final class Content extends MusicState2 {
        public MediaItem data = null;
        public String title = "";
    }

}
