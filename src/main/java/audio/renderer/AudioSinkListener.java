/*
 * Callbacks for underruns, session ids, playback positions and coded errors, which AudioRenderer
 * implements.
 */
package audio.renderer;

public interface AudioSinkListener {

    void onUnderrun();

    void onSessionId(int sessionId);

    void onPosition(long positionUs);

    void onError(int i, int j, String errorMessage);

}
