/*
 * Callbacks that tell a listener when a live player view is attached and when it is detached.
 */
package ui.liveplayer;

import com.nordetor.radio.presentation.views.liveplayer.LivePlayerView;

public interface LivePlayerListener {
    void onPlayerAttached(LivePlayerView livePlayerView);

    void onPlayerDetached(LivePlayerView livePlayerView);
}
