package app.listeners2;

import playback.PlaybackError;

/**
 * Single-method callback handed the PlaybackError that changed; can be a lambda.
 */
public interface UpdateListener {
    void onUpdate(PlaybackError entry);
}
