package app.listeners3;

import app.playback.PlaybackItem;

public interface StateListener {

    /**
     * Start and stop are reported separately for each PlaybackItem.
     */
    void onStarted(PlaybackItem song);

    void onStopped(PlaybackItem song);
}
