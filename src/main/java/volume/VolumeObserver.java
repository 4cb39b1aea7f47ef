/*
 * Handles content-change callbacks by reading the volume of stream 3 as a fraction from 0 to 1.
 * When the reading differs from the last one, it pushes the value to the sink and to each
 * tracker's view through "setDeviceVolume". The last value is kept in currentVolume, which is the
 * only state shared between onChange and notifyVolume.
 */
package volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.google.android.gms.internal.ads.k6_2;

import li.k;

import ni.c_2;
import ni.h_2;
import ni.i_2;

public final class VolumeObserver extends ContentObserver {

    public final Context context;
    public final AudioManager audioManager;
    public final k6_2 settings;
    public final VolumeChangeListener volumeSink;
    /**
     * Starts at 0, so a first change with a non-zero reading always notifies, while a first
     * reading of 0 does not.
     */
    public float currentVolume;

    /**
     * The sink is taken as an i_2, and notifyVolume casts it back to i_2.
     */
    public VolumeObserver(Handler handler, Context context, k6_2 settings, i_2 volumeSink) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.settings = settings;
        this.volumeSink = volumeSink;
    }

    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float oldVolume = currentVolume;
        float volume = readVolume();
        // Exact float comparison: a repeated identical reading sends no notification.
        boolean changed = volume != oldVolume;
        if (changed) {
            currentVolume = volume;
            notifyVolume();
        }
    }

    public void notifyVolume() {
        float vol = currentVolume;
        i_2 sinkImpl = (i_2) volumeSink;
        sinkImpl.a = vol;

        // The sink's e is filled from c_2.c when it is null, so the loop below never reads a null
        // e.
        if (sinkImpl.e == null) {
            sinkImpl.e = c_2.c;
        }

        for (k tracker : sinkImpl.e.a()) {
            pi.a_2 view = tracker.d;
            h_2.a.a(view.f(), "setDeviceVolume", vol);
        }
    }

    public float readVolume() {
        AudioManager m = audioManager;
        int cur = m.getStreamVolume(3);
        int max = m.getStreamMaxVolume(3);
        float volume;
        // Example: cur 7 and max 15 give about 0.467. A max of 0 or less, or a cur of 0 or less,
        // gives 0, which also avoids dividing by zero.
        volume = (float) max <= 0.0F || cur <= 0 ? 0.0F : (float) cur / (float) max;
        // Clamps the value to 1 in case the current level ever exceeds the reported maximum.
        if (volume > 1.0F) {
            volume = 1.0F;
        }

        return volume;
    }
}
