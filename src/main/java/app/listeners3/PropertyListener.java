/*
 * Single callback that reports a named property change together with its PositionInfo.
 */
package app.listeners3;

import playback.PositionInfo;

public interface PropertyListener {

    void onPropertyChanged(PositionInfo info, String name);
}
