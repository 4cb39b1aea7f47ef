package app.listeners3;

import app.playback.CueEvent;

public interface LifecycleListener {

    /**
     * Every lifecycle callback receives the CueEvent that the step applies to.
     */
    void onStart(CueEvent cue);

    void onPause(CueEvent cue);

    void onResume(CueEvent cue);

    void onStop(CueEvent cue);

    void onDestroy2(CueEvent cue);
}
