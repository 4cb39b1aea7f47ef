package app.listeners3;

import playback.CueEvent;

public interface StateListener {

    /**
     * Start and stop are reported separately for each CueEvent.
     */
    void onStarted(CueEvent song);

    void onStopped(CueEvent song);
}
