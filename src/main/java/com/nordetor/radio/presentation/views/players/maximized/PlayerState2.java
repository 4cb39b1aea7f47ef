/*
 * Maximized-player states: a shared Idle singleton, and Content holding media data that is null
 * until set.
 */
package com.nordetor.radio.presentation.views.players.maximized;

import media.MediaItem;

public abstract class PlayerState2 {
    public static final class Idle extends PlayerState2 {
        public static final Idle INSTANCE = new Idle();
    }

    public static final class Content extends PlayerState2 {
        public MediaItem data = null;
    }

}
