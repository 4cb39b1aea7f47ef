/*
 * Single-method callback handed the clicked Cue; usable as a lambda.
 */
package app.listeners2;

import playback.Cue;

public interface ItemListener {
    void onItemClicked(Cue item);
}
