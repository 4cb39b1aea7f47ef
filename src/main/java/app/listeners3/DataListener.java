package app.listeners3;

import app.playback.MusicTrack;

public interface DataListener {

    /**
     * These method names overlap with ProgressListener, but here they take a MusicTrack.
     */
    void onOpen(MusicTrack tag);

    void onClose(MusicTrack tag);

    void onLoad(MusicTrack tag);

    void onUnload(MusicTrack tag);

    void onFail(MusicTrack tag);
}
