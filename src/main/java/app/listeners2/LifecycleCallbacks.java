/*
 * Three callbacks, each handed the Playlist being opened, closed or paused.
 */
package app.listeners2;

import playback.Playlist;

public interface LifecycleCallbacks {

    void onOpen(Playlist playlist);

    void onClose(Playlist playlist);

    void onPause(Playlist playlist);
}
