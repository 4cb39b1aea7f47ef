/*
 * Three playback states; their ordinals follow the declared order, PLAY through PAUSE.
 */
package player;

public enum PlaybackState {

    PLAY,

    LOADING,

    PAUSE

}
