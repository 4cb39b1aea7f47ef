// Stand-in for the Triton streaming SDK's player base (not served): the listener slots, the state
// and the calls the app makes; TritonPlayer does the playing.
package fensavik;

import android.content.Context;
import android.os.Bundle;

public abstract class BasePlayer {
    /** Cue points (now playing, ads). */
    public interface CuePointListener { void onCuePointReceived(BasePlayer player, Bundle cuePoint); }
    /** Stream metadata. */
    public interface MetaDataListener { void onMetaDataReceived(BasePlayer player, Bundle metadata); }
    /** States: 200 completed, 201 connecting, 202 error, 203 playing, 205 stopped, 206 paused. */
    public interface PlayerStateListener { void onState(BasePlayer player, int state); }
    /** Info: 272 seekable position, 273 duration known, 275/276 buffering start/end, with a value. */
    public interface PlaybackListener { void onInfo(BasePlayer player, int what, int extra); }

    protected final Context context;
    protected final Bundle settings;
    private CuePointListener cuePointListener;
    private MetaDataListener metaDataListener;
    private PlayerStateListener stateListener;
    private PlaybackListener playbackListener;
    private int state;

    protected BasePlayer(Context context, Bundle settings) {
        this.context = context;
        this.settings = settings;
    }

    public CuePointListener getCuePointListener() { return cuePointListener; }
    public void setCuePointListener(CuePointListener l) { cuePointListener = l; }
    public MetaDataListener getMetaDataListener() { return metaDataListener; }
    public void setMetaDataListener(MetaDataListener l) { metaDataListener = l; }
    public PlayerStateListener getStateListener() { return stateListener; }
    public void setStateListener(PlayerStateListener l) { stateListener = l; }
    public PlaybackListener getPlaybackListener() { return playbackListener; }
    public void setPlaybackListener(PlaybackListener l) { playbackListener = l; }

    public int getState() { return state; }

    protected void dispatchEvent(int newState) {
        state = newState;
        if (stateListener != null) stateListener.onState(this, newState);
    }

    protected void dispatchInfo(int what, int extra) {
        if (playbackListener != null) playbackListener.onInfo(this, what, extra);
    }

    public abstract void play();
    public abstract void pause();
    public abstract void stop();
    public abstract void release();
    public abstract void seekTo(int positionMs);
    public abstract int getPosition();
    public abstract int getDuration();
}
