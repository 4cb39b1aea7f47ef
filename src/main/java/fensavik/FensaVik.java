/*
 * A player that checks an sbm_url setting when constructed, builds an SbmHandler from that URL and
 * a shared listener in prepare, and tears the handler down in stop or release2 before dispatching
 * an event. Playback queries give fixed answers (not playing, not buffering, seekable, positions 0
 * to Integer.MAX_VALUE), and seekTo and pause do nothing.
 */
package fensavik;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.ads.pc1;

public final class FensaVik extends BasePlayer
{
	public static final String TAG = pc1.i("FensaVik");

	public int state;
	public SbmHandler handler;

	public FensaVik(final Context context, final Bundle settings)
	{
		super(context, settings);

		final String sbm_url = settings.getString("sbm_url");
		if (sbm_url == null
		|| !sbm_url.startsWith("http"))
			throw new IllegalArgumentException("Invalid settings.SETTINGS_SBM_URL: \"" + sbm_url + "\"");
		if (sbm_url.contains("sbmid=") == false)
			throw new IllegalArgumentException("settings.SETTINGS_SBM_URL doesn't have a \"sbmid\" parameter: \"" + sbm_url + "\"");
	}

	@Override public String getName()
	{
		return pc1.i("FensaVik");
	}

	@Override public boolean isPlaying()
	{
		return false;
	}

	@Override public boolean isBuffering()
	{
		return false;
	}

    @Override public void prepare()
    {
        dispatchEvent(201);
		final String sbm_url = this.settings.getString("sbm_url");
		this.handler = new SbmHandler(sbm_url, listener);
    }

	@Override public void stop()
	{
		// The handler is released before the stop event is dispatched.
		releaseHandler();
		dispatchEvent(204);
	}

	@Override public void release2()
	{
		releaseHandler();
		dispatchEvent(205);
	}


	@Override public int getStartPosition()
	{
		return 0;
	}

	@Override public int getPositionLimit()
	{
		return Integer.MAX_VALUE;
	}

	@Override public boolean canSeek()
	{
		return true;
	}

	@Override public void seekTo(final int posInMillis)
	{
	}

	@Override public void pause()
    {
	}

	// Stops the handler's worker thread (waiting up to 500 ms) and drops the handler.
	public void releaseHandler()
	{
		// Returns early when prepare never ran or the handler was already released, so repeated
		// stop or release2 calls do nothing.
		if (this.handler == null)
			return;

		if (this.handler.thread != null)
		{
			try
			{
				this.handler.thread.interrupt();
				this.handler.thread.join(500);
				this.handler.thread = null;
			}
			catch (final Exception e2)
			{
				pc1.h(Log.ERROR, SbmHandler.TAG, e2, "release()");
			}
			// Runs even if the interrupt or join threw, because it follows the catch.
			this.handler.removeMessages(5251);
		}

		this.handler = null;
	}

	public final SbmHandler.Listener listener = new SbmHandler.Listener()
	{
	};
}
