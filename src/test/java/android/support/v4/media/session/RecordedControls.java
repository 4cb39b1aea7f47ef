package android.support.v4.media.session;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.RatingCompat;
import java.util.ArrayList;
import java.util.List;

/** Transport controls that keep the media ids asked to play (the support class can only be extended from its package). */
public class RecordedControls extends MediaControllerCompat.TransportControls {
    public final List<String> played = new ArrayList<>();
    @Override public void playFromMediaId(String id, Bundle b) { played.add(id); }
    @Override public void prepare() {}
    @Override public void prepareFromMediaId(String a, Bundle b) {}
    @Override public void prepareFromSearch(String a, Bundle b) {}
    @Override public void prepareFromUri(Uri a, Bundle b) {}
    @Override public void play() {}
    @Override public void playFromSearch(String a, Bundle b) {}
    @Override public void playFromUri(Uri a, Bundle b) {}
    @Override public void skipToQueueItem(long a) {}
    @Override public void pause() {}
    @Override public void stop() {}
    @Override public void seekTo(long a) {}
    @Override public void fastForward() {}
    @Override public void skipToNext() {}
    @Override public void rewind() {}
    @Override public void skipToPrevious() {}
    @Override public void setRating(RatingCompat a) {}
    @Override public void setRating(RatingCompat a, Bundle b) {}
    @Override public void setCaptioningEnabled(boolean a) {}
    @Override public void setRepeatMode(int a) {}
    @Override public void setShuffleMode(int a) {}
    @Override public void sendCustomAction(PlaybackStateCompat.CustomAction a, Bundle b) {}
    @Override public void sendCustomAction(String a, Bundle b) {}
}
