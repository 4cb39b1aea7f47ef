/*
 * Open, close and pause callbacks, each receiving the Playlist that the event concerns.
 */
package app.listeners3;

import playback.Playlist;

public interface ProgressListener {

    void onOpen(Playlist playlist);

    void onClose(Playlist playlist);

    void onPause(Playlist playlist);
}
