/*
 * Paired callbacks handed the CueEvent that is being shown or hidden.
 */
package app.listeners2;

import playback.CueEvent;

public interface VisibilityListener {
    void onShow(CueEvent item);

    void onHide(CueEvent item);
}
