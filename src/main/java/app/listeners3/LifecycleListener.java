package app.listeners3;

import playback.MusicTrack;

public interface LifecycleListener {

    /**
     * Every lifecycle callback receives the MusicTrack that the step applies to.
     */
    void onStart(MusicTrack cue);

    void onPause(MusicTrack cue);

    void onResume(MusicTrack cue);

    void onStop(MusicTrack cue);

    void onDestroy2(MusicTrack cue);
}
