/*
 * Single-method callback handed a PositionInfo entry; usable as a lambda.
 */
package app.listeners2;

import playback.PositionInfo;

public interface EntryListener {
    void onEntry(PositionInfo entry);
}
