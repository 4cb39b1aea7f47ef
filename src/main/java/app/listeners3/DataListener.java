package app.listeners3;

import playback.PlaybackItem;

public interface DataListener {

    /**
     * These method names overlap with ProgressListener, but here they take a PlaybackItem.
     */
    void onOpen(PlaybackItem tag);

    void onClose(PlaybackItem tag);

    void onLoad(PlaybackItem tag);

    void onUnload(PlaybackItem tag);

    void onFail(PlaybackItem tag);
}
