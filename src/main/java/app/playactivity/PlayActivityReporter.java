/*
 * Turns player callbacks into play-activity events and hands each one to a background reporting
 * service. Callbacks for state changes, seeks, position jumps, timed metadata and track start
 * build a PlayActivityEventBuilder. The controller fills its item fields through sendToRendererAt,
 * fillCommonFields adds device and account fields, and fillDuration adds track length.
 * dispatchEvent then drops events that carry no identifying id, adjusts fields against the
 * previous event, and posts an intent. State is shared across callbacks: pendingEvent from
 * beginEvent, the seek and near-end flags set by onPositionJumped and cleared in onSeekComplete,
 * pausedAt, and lastEvent.
 */
package app.playactivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.JobIntentService;

import com.apple.android.music.playback.reporting.ReportingService;
import com.apple.android.music.playback.reporting.ReportingServiceApi26;

import app.music.offline.CodedException;
import app.music.offline.DownloadHolder;
import metadata.TimedMetadataFrame;
import preferences.Preferences;
import playback.AuthConfig;
import playback.CacheStorage;
import playback.ConfigProvider;
import playback.MusicPodcastTransition;
import playback.PlaybackController;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class PlayActivityReporter implements MusicPodcastTransition.Listener
{
    public final Context context;
    public final String packageName;
    /**
     * Stays null when the package lookup below fails, and that null is then copied into
     * clientAppVersion of every event.
     */
    public String appVersion;
    /**
     * fillCommonFields casts this to CacheStorage, so the AuthConfig given to the constructor must
     * also be a CacheStorage, or that cast throws.
     */
    public final ConfigProvider player;
    public PlayActivityReporter(AuthConfig authConfig)
    {
        this.context = authConfig.context;
        this.player = authConfig;
        this.packageName = this.context.getPackageName();
        try
        {
            //Get the app version that will be needed for the events
            PackageInfo appInfo = this.context.getPackageManager().getPackageInfo(this.packageName, 0);
            this.appVersion = appInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {}
    }

    /* Position when track is actually started */ public long startPosition = 0;

    /**
     * Sets duration only for item types 4 and 7: 0 for a dynamic stream, otherwise the
     * controller's duration in milliseconds. Other types keep what sendToRendererAt filled, and
     * the transition must be a PlaybackController.
     */
    public static void fillDuration(MusicPodcastTransition transition, PlayActivityEventBuilder
            builder)
    {
        if (builder.itemType == 4 ||
                builder.itemType == 7)
        {
            PlaybackController player = (PlaybackController) transition;
            builder.itemDuration = player.isDynamic ?
                    0 : player.getDurationMs();
        }
    }

    /**
     * Clearing pauseReported lets the next state-1 callback open a new pending event. For example,
     * onSeekTo at 42000 ms gives eventType 12 with endPosition 42000 for the current window.
     */
    public final void reportEvent(MusicPodcastTransition transition, int eventType, long position, int index)
    {
        this.pauseReported = false;
        PlayActivityEventBuilder builder = new PlayActivityEventBuilder();
        builder.eventEndReasonType = 0;
        builder.endPosition = position;
        builder.eventType = eventType;
        PlaybackController context = (PlaybackController)transition;

        // Must run before dispatchEvent: fillCommonFields always nulls playlistVersionHash, so the
        // event survives the id filter only if this call sets playlistCloudId, itemSubscriptionId
        // or stationId.
        context.sendToRendererAt(builder, index);
        fillCommonFields(builder);
        fillDuration(context, builder);
        this.dispatchEvent(builder);
    }

    /**
     * seeking, seekPosition and nearEnd are written by onPositionJumped and read, then reset, by
     * onSeekComplete.
     */
    public boolean seeking = false;
    public long seekPosition = 0;
    public boolean nearEnd = false;

    /**
     * Payload of the last jingle frame; Arrays.equals treats null as equal only to null, so the
     * first frame always counts and repeats of the same bytes are ignored.
     */
    public byte[] lastJingle;
    /**
     * A single builder reused for every jingle, taken from pendingEvent when one exists, then
     * mutated and dispatched again.
     */
    public PlayActivityEventBuilder jingleEvent;

    @Override
    public final void onTimedMetadata(MusicPodcastTransition transition, List<TimedMetadataFrame> frames)
    {
        for (TimedMetadataFrame frame : frames)
        {
            // ID3 private frame marking a radio jingle
            if ("PRIV".equals(frame.getId()) &&
                    "com.apple.radio.ping.jingle".equals(frame.getOwner()))
            {
                byte[] next = frame.getData();
                if (!Arrays.equals(lastJingle, next))
                {
                    PlaybackController context = (PlaybackController) transition;
                    long position = context.getPositionMs();
                    if (this.pendingEvent != null)
                        this.jingleEvent = this.pendingEvent;
                    // For a dynamic stream the position is the time elapsed since the last pause
                    // (state 1), not the player position.
                    if (context.isDynamic)
                        position = SystemClock.elapsedRealtime() - this.pausedAt;
                    else
                        position = context.getPositionMs();

                    // Terminate track event
                    if (jingleEvent != null)
                    {
                        jingleEvent.eventEndReasonType = 0;
                        jingleEvent.timedMetadata = next;
                        jingleEvent.itemType = 7;
                        jingleEvent.eventType = 0;
                        // Chains jingle segments: the start is the previous end, clamped at 0. For
                        // example, 30000 followed by a position of 95000 gives 30000..95000,
                        // unless dispatchEvent replaces the start with lastEvent's end.
                        jingleEvent.startPosition = Math.max(jingleEvent.endPosition, 0);
                        jingleEvent.endPosition = position;
                        fillDuration(context, jingleEvent);
                        this.dispatchEvent(jingleEvent);
                    }
                    // Saved even when there is no jingleEvent, so the same payload is not handled
                    // again.
                    lastJingle = next;
                }
            }
        }
    }

    /**
     * With no pending builder it returns at once, but pauseReported is still cleared. Otherwise
     * the builder keeps the item fields from beginEvent, becomes type 5, and pendingEvent is
     * dropped.
     */
    public final void reportStop(MusicPodcastTransition transition, long position, PlayActivityEventBuilder builder)
    {
        this.pauseReported = false;
        if (builder == null)
            return;
        builder.eventEndReasonType = 0;
        builder.endPosition = position;
        builder.eventType = 5;
        fillCommonFields(builder);
        fillDuration(transition, builder);
        this.dispatchEvent(builder);
        this.pendingEvent = null;
    }

    @Override
    public final void onTrackStarted(MusicPodcastTransition transition, CodedException error)
    {
        PlaybackController context = (PlaybackController) transition;
        // Reports type 10 at position 0 for the current window; the error argument is not used.
        this.reportEvent(transition, 10, 0, context.currentWindowIndex);
    }


    public final void fillCommonFields(PlayActivityEventBuilder builder)
    {
        // Uses the reporter-wide startPosition, so every event built after a change picks up the
        // same value.
        builder.startPosition = Math.max(this.startPosition, 0);
        builder.playlistVersionHash = null;
        builder.subscriptionEnabled = ((CacheStorage)this.player).settings.prefs.getInt(
                "subscription_status", 0) != 0;
        builder.privateEnabled = Preferences.getInstance(this.context).prefs.getBoolean(
                "private_listening_enabled", false);
        ConnectivityManager connectivityMgr =
                (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo =
                (connectivityMgr == null) ? null : connectivityMgr.getActiveNetworkInfo();
        // Counts as offline when there is no connectivity service, no active network, or a network
        // that is not connected.
        builder.offline = networkInfo == null || !networkInfo.isConnected();
        // The same fixed value is written into every event.
        builder.storeFrontId = "143441-1,31 t:music31";
        builder.clientAppPackageName = this.packageName;
        builder.clientAppVersion = this.appVersion;
    }
    /**
     * This and the other empty callbacks produce no events.
     */
    @Override
    public final void onRateChanged(int previous, int curr, float rate)
    {

    }

    @Override
    public final void onCapabilitiesChanged(Set capabilities)
    {

    }


    /**
     * Elapsed-realtime stamp of the last state-1 callback; it is 0 until then and serves as the
     * base for positions when the controller reports -1 or the stream is dynamic.
     */
    public long pausedAt;

    /**
     * Set after onSeekComplete opens a pending event, so the next state-1 callback does not open a
     * second one.
     */
    public boolean pauseReported = false;

    @Override
    public final void onStateChanged(MusicPodcastTransition transition, int oldState, int newState)
    {
        {
            PlaybackController context = (PlaybackController) transition;
            long position = context.getPositionMs();
            switch (newState)
            {
                // State 1 opens a pending event unless one was just opened, then stamps pausedAt.
                case 1:
                    if (!this.pauseReported)
                        this.beginEvent(context, false);
                    this.pausedAt = SystemClock.elapsedRealtime();
                    break;
                // State 2 reports type 3 only when it follows state 1 directly.
                case 2:
                    // Unknown position: use the time elapsed since pausedAt
                    if (position == -1)
                    {
                        if (this.pausedAt == 0)
                            this.pausedAt = SystemClock.elapsedRealtime();
                        // For example, pausedAt 10000 and a current elapsed time of 13500 give
                        // position 3500; an unset pausedAt gives 0.
                        position = SystemClock.elapsedRealtime() - this.pausedAt;
                    }
                    if (oldState == 1)
                        this.reportEvent(context,
                                3, position, context.currentWindowIndex);
                    break;
            }
        }
    }

    /**
     * End reason 1 marks the event as an opening one. It becomes pendingEvent and is dispatched at
     * once. With wait set, the start position is 0; otherwise it is the current position.
     */
    public final void beginEvent(MusicPodcastTransition transition, boolean wait)
    {
        // Create a new Event

        //First create an empty PlayActivityEventBuilder
        PlayActivityEventBuilder builder = new PlayActivityEventBuilder();
        builder.eventEndReasonType = 1;
        PlaybackController context = (PlaybackController) transition;
        int index = context.currentWindowIndex;
        context.sendToRendererAt(builder, index);
        this.startPosition = wait ? 0 : context.getPositionMs();
        this.fillCommonFields(builder);
        this.pendingEvent = builder;

        this.dispatchEvent(builder);

    }

    @Override
    public final void onSeekTo(MusicPodcastTransition transition, long position)
    {
        this.reportEvent(transition, 12, position, ((PlaybackController) transition)
                .currentWindowIndex);
    }

    @Override
    public final void onQueueChanged(List queue)
    {

    }

    public PlayActivityEventBuilder   pendingEvent;

    @Override
    public final void onPositionJumped(DownloadHolder holder, long position)
    {
        // Near end means within 999 ms of the duration. Duration 240000 with position 239500
        // counts as near end; 120000, an unknown duration, or -1 counts as a seek.
        long duration = holder.getItem().getDuration();
        boolean nearEnd = duration > 0 && Math.abs(position - duration) < 999;
        if (nearEnd)
            this.nearEnd = true;
        else
            this.seeking = true;

        if (position == -1)
        {
            if (this.pausedAt == 0)
                this.pausedAt = SystemClock.elapsedRealtime();
            position = SystemClock.elapsedRealtime() - this.pausedAt;
        }
        this.seekPosition = position;

    }

    @Override
    public final void onShuffleChanged(int newShuffle)
    {

    }

    @Override
    public final void onVolumeChanged(int newVolume)
    {

    }

    @Override
    public final void onMuteChanged(boolean muted)
    {

    }

    @Override
    public final void onItemLoaded(DownloadHolder holder)
    {
    }

    @Override
    public final void onBufferProgress(int windowIndex, int url, int percents)
    {

    }

    @Override
    public final void onSeekComplete(MusicPodcastTransition transition, int nextIndex, int currentIndex)
    {
        // A seek takes precedence over near end. With nextIndex 3: currentIndex 4 reports type 2,
        // currentIndex 2 reports type 14, and -1 or any other index closes the pending event.
        if (this.seeking)
        {
            if (currentIndex == -1)
                this.reportStop(transition, this.seekPosition, pendingEvent);
            else if (currentIndex == nextIndex + 1)
                this.reportEvent(transition, 2, seekPosition, nextIndex);
            else if (currentIndex == nextIndex - 1)
            {
                this.reportEvent(transition, 14, seekPosition, nextIndex);
            }
            else
            {
                this.reportStop(transition, this.seekPosition, pendingEvent);
            }
            this.seeking = false;
            this.seekPosition = 0;
        }
        else if (this.nearEnd)
        {
            this.reportEvent(transition, 7, seekPosition, nextIndex);
            this.nearEnd = false;
        }
        else
            this.reportStop(transition, this.seekPosition, pendingEvent);

        // Start a new pending event when playback goes on
        PlaybackController controller = (PlaybackController) transition;
        int state = controller.playbackState;
        boolean playWhenReady = controller.playWhenReady;
        // In states 2, 3 or 4 with playWhenReady set, a new event opens at start 0, and
        // pauseReported blocks a duplicate from the next pause.
        if ((state == 2 || state == 3 || state == 4) && playWhenReady)
        {
            this.beginEvent(controller, true);
            this.pauseReported = true;
        }
    }

    @Override
    public final void onPrepared()
    {

    }

    @Override
    public final void onStartPositionSet(MusicPodcastTransition transition, long start, long position)
    {
        // Set before reportEvent so that fillCommonFields copies the new start into this type-13
        // event.
        this.startPosition = start;

        // Patch startPosition of the latest event
        this.reportEvent(transition, 13,
                position, ((PlaybackController) transition).currentWindowIndex);
    }

    /**
     * Snapshot of the last dispatched event, updated only for events that pass the id filter;
     * dispatchEvent uses it for the item-change hint and start chaining.
     */
    public PlayActivityEvent lastEvent;

    /**
     * synchronized so that the reads and writes of lastEvent by two dispatches do not interleave.
     */
    public final synchronized void dispatchEvent(PlayActivityEventBuilder builder)
    {
        int type = builder.eventEndReasonType;
        // Events with no playlist, subscription, hash or station id are dropped without touching
        // lastEvent.
        if (builder.playlistCloudId == 0 &&
        builder.itemSubscriptionId == 0 &&
        builder.playlistVersionHash == null &&
        builder.stationId == null)
        {
            return;
        }
        // Item name: itemCloudId as a decimal string if nonzero, else playlistGlobalId, else
        // stationId, which may be null.
        String thisItemName = builder.itemCloudId != 0 ? String.valueOf(builder.itemCloudId) :
                (builder.playlistGlobalId != null ? builder.playlistGlobalId : builder.stationId);
        String lastItemName = null;
        if (this.lastEvent != null)
        {
            lastItemName = this.lastEvent.itemCloudId != 0 ? String.valueOf(this.lastEvent.itemCloudId) :
                    (this.lastEvent.playlistGlobalId != null ? this.lastEvent.playlistGlobalId : this.lastEvent.stationId);
        }
        // Opening events for a new item get hint 1. For example, a last item of "555" and a new
        // itemCloudId of 777 sets the hint, while 555 again leaves it unchanged.
        if (builder.eventEndReasonType == 1 &&
        thisItemName != null && (this.lastEvent == null || lastItemName == null ||
        !lastItemName.equals(thisItemName)))
        {
            builder.eventReasonHintType = 1;
        }

        // Type 9 clears the identifying fields and keeps only the length: start 5000 and end 35000
        // become start 0 and end 30000.
        if (builder.itemType == 9)
        {
            builder.playlistCloudId = 0;
            builder.itemCloudId = 0;
            builder.containerType = 0;
            builder.itemType = 9;
            builder.stationId = null;
            builder.stationHash = null;
            builder.itemLyricsId = null;
            builder.itemPurchaseId = 0;
            builder.containerAdamId = 0;
            builder.containerCloudAlbumId = null;
            builder.featureName = null;
            builder.recommendationId = null;
            builder.eventType = 0;
            long diff = Math.abs(builder.endPosition - builder.startPosition);
            builder.startPosition = 0;
            builder.endPosition = diff;
            builder.persistentId = 0;
            builder.timestamp = 0;
        }
        // Correct start position
        if (type == 0 && this.lastEvent != null &&
        this.lastEvent.eventEndReasonType == 0)
        {
            builder.startPosition = this.lastEvent.endPosition;
        }
        this.lastEvent = new PlayActivityEvent(builder);
        Context context = this.context.getApplicationContext();
        PlayActivityEvent event = new PlayActivityEvent(builder);
        Intent intent = new Intent();
        // Intent extras must be Parcelable or Serializable, so PlayActivityEvent has to be one of
        // them.
        intent.putExtra("playActivityEvent", event);
        intent.setAction("com.apple.android.music.playback.reporting.PLAY_ACTIVITY");
        // From Android O on, work is queued through JobIntentService, and every enqueue for this
        // service class must use the same job id (1000). Older versions start the service directly
        // with an explicit class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            JobIntentService.enqueueWork(context, ReportingServiceApi26.class, 1000, intent);
        }
        else
        {
            intent.setClass(context, ReportingService.class);
            context.startService(intent);
        }
    }
}
