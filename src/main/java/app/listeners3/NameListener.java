/*
 * Single callback that reports a new name together with the Cue it belongs to.
 */
package app.listeners3;

import playback.Cue;

public interface NameListener {

    void onNameChanged(Cue info, String name);
}
