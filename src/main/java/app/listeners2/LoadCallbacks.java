/*
 * Callbacks for a PlaybackItem's load, clear, retry and cancel, plus onItemsLoaded, which also
 * hands over a MediaItem list.
 */
package app.listeners2;

import playback.PlaybackItem;

import java.util.List;

import media.MediaItem;

public interface LoadCallbacks {

    void onLoad(PlaybackItem item);

    void onClear(PlaybackItem item);

    void onRetry(PlaybackItem item);

    void onCancel(PlaybackItem item);

    void onItemsLoaded(PlaybackItem item, List<? extends MediaItem> list);
}
