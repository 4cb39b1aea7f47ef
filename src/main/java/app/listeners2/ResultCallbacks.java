/*
 * Callbacks about a MusicTrack: onStart takes only the track, while the other four also carry a
 * Destination state, and onResults adds a MediaItem list.
 */
package app.listeners2;

import playback.MusicTrack;

import java.util.List;

import media.MediaItem;

public interface ResultCallbacks {

    void onStart(MusicTrack track);

    void onBind(MusicTrack track, Destination destination);

    void onUnbind(MusicTrack track, Destination destination);

    void onResults(MusicTrack track, Destination destination, List<? extends MediaItem> results);

    void onRelease(MusicTrack track, Destination destination);
}
