/*
 * Drives media playback by wiring five renderers, a track selector and a load control into an
 * internal player. It then turns the player's callbacks, the queue's callbacks and error reports
 * into listener notifications. Most outward events are posted as numbered messages to
 * eventHandler, which runs on the constructor's handler looper, and handleMessage fans each code
 * out to the registered PlayerController.Listener set. Volatile fields mirror the player's state
 * (window index, window count, seekable and dynamic flags, current item), so getPositionMs and
 * getDurationMs can answer cheaply. prepareCurrentItem feeds the queue into the player as a fresh
 * media source, and updateCurrentWindow copies the player's window index back into the queue,
 * keeping the two in step.
 */
package playback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Pair;
import android.view.Surface;

import androidx.car.app.k0_2;
import androidx.lifecycle.b1_2;

import com.apple.android.music.foothill.javanative.FootHillConfig;

import i4.PlayerEventListener;
import i4.Renderer;
import i4.Timeline;

import j4.AudioRendererEventListener;
import j4.MetadataRenderer;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import k5.CaptionListener;

import v4.TrackGroups;

import app.music.offline.DrmException;
import app.music.offline.MediaTrackInfo;
import app.music.offline.CaptivePortalException;

public final class PlaybackController implements Handler.Callback, AudioRendererEventListener, CaptionListener, PlayerEventListener, PlayerController, network.quality.AssetCallback.ListenerCallback, m6.EventListeners.Listener, n6.ListenerRegistry.Listener, playback2.QueueSource.QueueSourceListener {
    /**
     * Only read as a null check in onCustomEvents; when it is set, callbackHandler must be set
     * too, because that method posts message 17 to callbackHandler.
     */
    public NetworkMonitor callback;
    public Handler callbackHandler;
    public SourceProvider mediaSource;
    /**
     * Cause of the last error sent to listeners. onPlayerError drops a new error whose message
     * equals this one's. It is cleared on reaching state 3 with playWhenReady, and on a queue
     * reset.
     */
    public Exception lastError;
    public final ConfigProvider config;
    public final CopyOnWriteArraySet<PlayerController.Listener> listeners;
    public final m6.EventListeners eventListeners;
    public final f6.FocusController audioFocus;
    public final Handler eventHandler;
    public final Renderer[] renderers;
    /**
     * Counts of renderers whose track type is 1 and 2, computed once in the constructor.
     * setRendererVolume sizes its message array from audioRendererCount.
     */
    public final int audioRendererCount;
    public final int videoRendererCount;
    public final h5.TrackSelector trackSelector;
    public final i4.InternalPlayer internalPlayer;
    /**
     * Mirrors of the internal player's state, seeded in the constructor and replaced only at the
     * end of onPlayerStateChanged, after the old values have been compared.
     */
    public volatile boolean playWhenReady;
    public volatile int playbackState;
    /**
     * Position to seek to when the next item is prepared, with -1 meaning none. prepareCurrentItem
     * always clears it on exit, and skipWindows and onSeekProcessed also reset it.
     */
    public long pendingSeekPosition = -1L;
    /**
     * Start and target of a seek begun in prepareCurrentItem. They travel in messages 14 and 15
     * and are reset to -1 in onSeekProcessed.
     */
    public long seekPositionMs = -1L;
    public long targetPosition = -1L;
    /**
     * Used by prepareCurrentItem only when no pendingSeekPosition is set, and cleared once
     * consumed.
     */
    public long deferredSeekPosition = -1L;
    public Surface surface = null;
    public int videoWidth = 0;
    public int videoHeight = 0;
    /**
     * Insertion-ordered set rebuilt by onTracksChanged. The same instance is sent with message 16,
     * so iterating it needs a lock on the set, as with any Collections.synchronizedSet.
     */
    public final Set<MediaTrackInfo> captionTracks = Collections.synchronizedSet(new LinkedHashSet<>());
    /**
     * Player window index of the current item, or -1 when there is none.
     */
    public volatile int currentWindowIndex = -1;
    public volatile int windowCount = 0;
    /**
     * Holds the queue's item id from playQueue.getItemId, not a time. onItemLoaded and
     * onQueueIndexChanged compare it with item ids.
     */
    public volatile long currentWindowPositionMs = -1L;
    public volatile app.music.offline.DownloadHolder currentItem = null;
    public volatile boolean isSeekable = false;
    public volatile boolean isDynamic = false;
    /**
     * Passed to setPlayWhenReady whenever an item is prepared or the queue reports reason 7.
     * skipToNextItem and the retry path set it true; message 18 sets it false.
     */
    public boolean pendingRetry = false;
    /**
     * Position reported with message 10 by dispatchItemPosition; -1 means not known.
     */
    public long lastPosition = -1L;
    public final network.quality.ConnectivityBandwidthMeter bandwidthMeter;
    public final j6.RequestStats analyticsHelper;
    public final network.quality.AssetRequestManager mediaCoordinator;
    public final j6.StatsCollector statsCollector;
    public final app.fairplay.SessionHolder wakeLockManager;
    public final playback2.PlaybackQueueCallback playQueue;

    public PlaybackController(AuthConfig config, Handler handler) {
        Context context = config.context;
        String codename = Build.VERSION.CODENAME;
        // Hands the device's secure android_id setting to the native config before any player
        // objects are built.
        FootHillConfig.config(Settings.Secure.getString(context.getContentResolver(), "android_id"));
        this.config = config;
        this.listeners = new CopyOnWriteArraySet<>();
        this.eventListeners = new m6.EventListeners();
        n6.ListenerRegistry listenerRegistry = new n6.ListenerRegistry();
        listenerRegistry.listeners.add(this);
        this.audioFocus = new f6.FocusController(config, this);
        this.eventListeners.listeners.add(this);
        Looper looper = handler.getLooper();
        // Every listener notification is posted here and handled by this object's handleMessage on
        // the caller's looper.
        this.eventHandler = new Handler(looper, this);
        a7.AudioSessionRegistry sessionRegistry = a7.AudioSessionRegistry.getInstance();
        r6.DeviceProfile deviceProfile;
        // Lazily creates the process-wide DeviceProfile under a class lock, so concurrent
        // constructors share one instance.
        synchronized (r6.DeviceProfile.class) {
            if (r6.DeviceProfile.instance == null) {
                r6.DeviceProfile.instance = new r6.DeviceProfile(config.context);
            }
            deviceProfile = r6.DeviceProfile.instance;
        }
        a7.AudioSession createdSession;
        // The registry keeps one shared AudioSession; the first controller creates it and later
        // ones reuse it.
        synchronized (a7.AudioSessionRegistry.class) {
            if (sessionRegistry.session == null) {
                sessionRegistry.session = new a7.AudioSession(deviceProfile, config.context);
            }
            createdSession = sessionRegistry.session;
        }
        UUID sessionId = createdSession.id;
        MetadataRenderer metadataRenderer = new MetadataRenderer(this.eventHandler, this);
        s6.VideoRenderer videoRenderer = new s6.VideoRenderer(context, this.eventHandler, this);
        a7.AudioSessionRegistry currentRegistry = a7.AudioSessionRegistry.getInstance();
        a7.AudioSession session;
        // Reads the shared session again under the registry lock; the renderer setup below works
        // on this value.
        synchronized (a7.AudioSessionRegistry.class) {
            a7.AudioSession existing = currentRegistry.session;
            if (existing != null && existing.audioSessionId == 0 && !existing.id.equals(sessionId)) {
                new IllegalArgumentException("Invalid audioSession id");
            }
            session = currentRegistry.session;
        }
        // The session's audio renderer is built once and then shared. A nonzero audioSessionId
        // selects the passthrough renderer; zero selects the decoder renderer built from the
        // session's device profile.
        synchronized (a7.AudioSession.class) {
            Object sessionKey;
            if (session.audioRenderer == null) {
                if (session.audioSessionId != 0) {
                    j4.AudioCapabilities defaultCapabilities = j4.AudioCapabilities.DEFAULT;
                    // With a null receiver, registerReceiver registers nothing and only returns
                    // the last sticky HDMI plug intent, or null.
                    Intent plugIntent = context.registerReceiver(null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG"));
                    j4.AudioCapabilities capabilities;
                    // A nonzero plug state builds capabilities from the reported encodings and
                    // channel count. A missing intent or an unplugged state falls back to DEFAULT.
                    if (plugIntent != null && plugIntent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 0) != 0) {
                        int[] encodings = plugIntent.getIntArrayExtra("android.media.extra.ENCODINGS");
                        int maxChannelCount = plugIntent.getIntExtra("android.media.extra.MAX_CHANNEL_COUNT", 0);
                        capabilities = new j4.AudioCapabilities(encodings, maxChannelCount);
                    } else {
                        capabilities = j4.AudioCapabilities.DEFAULT;
                    }
                    int audioSessionId = session.audioSessionId;
                    session.audioRenderer = new audio.renderer.PassthroughAudioRenderer(capabilities, audioSessionId, this.eventHandler, this);
                    // Announces the audio session id and package name with the platform's
                    // open-effect-session broadcast, so effect controllers can attach to it.
                    Intent intent = new Intent("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");
                    a7.AudioSessionRegistry activeRegistry = a7.AudioSessionRegistry.getInstance();
                    a7.AudioSession activeSession;
                    synchronized (a7.AudioSessionRegistry.class) {
                        activeSession = activeRegistry.session;
                    }
                    intent.putExtra("android.media.extra.AUDIO_SESSION", activeSession.audioSessionId);
                    intent.putExtra("android.media.extra.PACKAGE_NAME", context.getPackageName());
                    context.sendBroadcast(intent);
                } else {
                    session.audioRenderer = new audio.renderer.DecoderAudioRenderer(this.eventHandler, this, session.deviceProfile);
                }
            }
            // A session without a platform audio session id is keyed by its UUID instead.
            if (session.audioSessionId == 0) {
                sessionKey = session.id;
            } else {
                sessionKey = session.audioSessionId;
            }
            Objects.toString(sessionKey);
        }
        i4.BaseRenderer audioRenderer = session.audioRenderer;
        r4.TextRenderer textRenderer = new r4.TextRenderer(this.eventListeners, this.eventHandler.getLooper());
        // The array order is fixed: audio, metadata, video, text and session-event renderers. The
        // internal player receives this same array.
        this.renderers = new Renderer[]{audioRenderer, metadataRenderer, videoRenderer, textRenderer, new audio.renderer.SessionEventRenderer(listenerRegistry, this.eventHandler.getLooper())};
        int audioCount = 0;
        // The bound is the literal 5, which is the array length above; it must match if the array
        // changes.
        for (int index = 0; index < 5; index++) {
            if (this.renderers[index].getTrackType() == 1) {
                audioCount++;
            }
        }
        this.audioRendererCount = audioCount;
        int videoCount = 0;
        for (Renderer rendererCapabilities : this.renderers) {
            if (rendererCapabilities.getTrackType() == 2) {
                videoCount++;
            }
        }
        this.videoRendererCount = videoCount;
        this.trackSelector = new h5.TrackSelector();
        Looper playerLooper = this.eventHandler.getLooper();
        PlaybackLoadControl loadControl = new PlaybackLoadControl(this, config);
        // The internal player processes its work on its own handler thread, reached later through
        // internal.handler.
        this.internalPlayer = new i4.InternalPlayer(this.renderers, this.trackSelector, loadControl, playerLooper);
        Looper internalLooper = this.internalPlayer.internal.handlerThread.getLooper();
        // Second handler bound to the player's internal thread with this object as callback, so
        // handleMessage can also run there for messages the queue posts through it.
        Handler queueHandler = new Handler(internalLooper, this);
        // Seeds the mirrors from the player so the first onPlayerStateChanged compares against
        // real starting values.
        this.playWhenReady = this.internalPlayer.playWhenReady;
        this.playbackState = this.internalPlayer.playbackState;
        this.bandwidthMeter = new network.quality.ConnectivityBandwidthMeter(config.context);
        this.analyticsHelper = new j6.RequestStats(config);
        network.quality.NetworkQualitySelector qualitySelector = new network.quality.NetworkQualitySelector(config, this.bandwidthMeter);
        this.mediaCoordinator = new network.quality.AssetRequestManager(config, this.analyticsHelper, qualitySelector, this.audioFocus, this);
        this.statsCollector = new j6.StatsCollector();
        this.wakeLockManager = new app.fairplay.SessionHolder(config);
        // The queue posts through queueHandler and gets the caller's handler. It reports back to
        // this controller, also receives events from eventListeners, and is registered before the
        // player callbacks are attached last.
        this.playQueue = new playback2.PlaybackQueueCallback(config, this.analyticsHelper, queueHandler, handler);
        this.playQueue.listeners.add(this);
        this.eventListeners.listeners.add(this.playQueue);
        this.internalPlayer.listeners.add(this);
    }

    /**
     * Tracks playWhenReady and state changes from the player. States other than 4 are reduced to
     * coarse categories, and a change is posted as message 1. Entering or leaving state 2 is
     * posted as buffering message 5. Entering 4 reports the last position of the ended item.
     * Nothing happens when both values are unchanged.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String.format("onPlayerStateChanged: playWhenReady = %b, state = %s", Boolean.valueOf(playWhenReady),
                playbackState != 1 ? playbackState != 2 ? playbackState != 3 ? playbackState != 4 ? "" : "ENDED" : "READY" : "BUFFERING" : "IDLE");
        // Reaching state 3 while playing clears lastError, so the same error can be reported again
        // later.
        if (playWhenReady && playbackState == 3) {
            this.lastError = null;
        }
        if (this.playWhenReady != playWhenReady || this.playbackState != playbackState) {
            // On first entry into state 4, the item's final position is captured, reported and
            // reset to -1 before message 5 is posted to the internal player.
            if (playbackState == 4) {
                if (this.playbackState != playbackState) {
                    this.lastPosition = getPositionMs();
                    dispatchItemPosition(this.currentItem);
                    this.lastPosition = -1L;
                    this.internalPlayer.internal.handler.sendEmptyMessage(5);
                }
            } else {
                // 0 = idle, 1 = playing, 2 = paused
                int previousState = this.playbackState;
                boolean previousPlayWhenReady = this.playWhenReady;
                int previousCategory;
                // State 1 counts as category 0. States 2, 3 and 4 split on playWhenReady. For
                // example, state 3 without playWhenReady is category 2.
                if (previousState != 2 && previousState != 3 && previousState != 4) {
                    previousCategory = 0;
                } else if (previousPlayWhenReady) {
                    previousCategory = 1;
                } else {
                    previousCategory = 2;
                }
                int newCategory;
                if (playbackState != 2 && playbackState != 3 && playbackState != 4) {
                    newCategory = 0;
                } else if (playWhenReady) {
                    newCategory = 1;
                } else {
                    newCategory = 2;
                }
                // For example, going from state 3 paused (2) to state 3 playing (1) posts message
                // 1 with arg1 2 and arg2 1, which reaches onPlaybackStateChanged.
                if (previousCategory != newCategory) {
                    this.eventHandler.obtainMessage(1, previousCategory, newCategory).sendToTarget();
                }
                // Only transitions into or out of state 2 count. For example, 2 to 3 posts arg1 0,
                // and 3 to 2 posts arg1 1.
                if ((this.playbackState == 2 || playbackState == 2) && this.playbackState != playbackState) {
                    int buffering = playbackState == 2 ? 1 : 0;
                    this.eventHandler.obtainMessage(5, buffering, 0).sendToTarget();
                }
                // Going idle drops the window mirrors. If the player came from state 4, message 18
                // restarts from the first playable queue item.
                if (playbackState == 1) {
                    this.windowCount = 0;
                    this.isSeekable = false;
                    this.isDynamic = false;
                    if (this.playbackState == 4) {
                        this.eventHandler.sendEmptyMessage(18);
                    }
                }
            }
            // Updated last so the checks above still see the previous values.
            this.playWhenReady = playWhenReady;
            this.playbackState = playbackState;
        }
    }

    /**
     * Returns -1 when no window is current or the window is dynamic. Otherwise it uses the
     * player's duration, and falls back to the current item's own duration when the player has no
     * windows, reports the unset sentinel, or throws IndexOutOfBoundsException. For example, with
     * windowCount 0 and an item of 200000, the result is 200000.
     */
    public final long getDurationMs() {
        if (this.currentWindowIndex < 0) {
            return -1L;
        }
        if (this.isDynamic) {
            return -1L;
        }
        try {
            long duration;
            if (this.windowCount > 0) {
                duration = this.internalPlayer.getDuration();
            } else {
                // Sentinel for an unknown time, also used by getPositionMs and seekTo calls; it
                // routes to the item fallback below.
                duration = -9223372036854775807L;
            }
            if (duration == -9223372036854775807L) {
                app.music.offline.DownloadHolder item = this.currentItem;
                if (item != null) {
                    return item.getItem().getDuration();
                }
                return -1L;
            }
            return duration;
        } catch (IndexOutOfBoundsException e) {
            app.music.offline.DownloadHolder item = this.currentItem;
            if (item != null) {
                return item.getItem().getDuration();
            }
            return -1L;
        }
    }

    /**
     * Turns a numeric error report into a CodedException posted as message 3. Code 3770 becomes
     * type 6 with the item id in its extras; every other code becomes type 0.
     */
    @Override
    public final void onError(int i, String str) {
        Handler handler = this.eventHandler;
        app.music.offline.CodedException exc;
        if (i == 3770) {
            exc = new app.music.offline.CodedException(6, new app.music.offline.ErrorCodeException(k0_2.b("ERROR 3770 acquiring playback lease code: for item ", str)));
            // The extras map is created on first use, so an exception built without one still gets
            // the item id.
            if (exc.extras == null) {
                exc.extras = new HashMap<>();
            }
            exc.extras.put("itemId", str);
        } else {
            exc = new app.music.offline.CodedException(0, new app.music.offline.ErrorCodeException(k0_2.b("ERROR MSG: ", str)));
        }
        handler.obtainMessage(3, exc).sendToTarget();
    }

    /**
     * Reacts to the queue moving its current index. An index of -1 clears the item and reports an
     * empty window. Reason 7 records the new item id and applies pendingRetry without seeking.
     * Otherwise the player seeks only when the item id differs and the index lies inside the
     * player's current windows. Each call ends by posting the queue items as message 6.
     */
    @Override
    public final void onQueueIndexChanged(playback2.QueueSource queueSource, int reason) {
        playback2.PlaybackQueueCallback playbackQueueCallback = (playback2.PlaybackQueueCallback) queueSource;
        int index = playbackQueueCallback.getCurrentIndex();
        long itemId = playbackQueueCallback.getItemId(index);
        if (index == -1) {
            this.currentItem = null;
            this.internalPlayer.internal.handler.sendEmptyMessage(5);
            updateCurrentWindow(Timeline.EMPTY, -1);
        } else if (reason == 7) {
            this.currentWindowPositionMs = itemId;
            this.internalPlayer.setPlayWhenReady(this.pendingRetry);
        } else if (itemId != this.currentWindowPositionMs && index >= 0 && index < this.windowCount) {
            this.internalPlayer.seekTo(index, -9223372036854775807L);
        }
        this.eventHandler.obtainMessage(6, playbackQueueCallback.getItems()).sendToTarget();
    }

    /**
     * Keeps lastPosition at its maximum seen value, then rebuilds captionTracks from the track
     * selector's mapped info and posts the set as message 16.
     */
    @Override
    public final void onTracksChanged() {
        long positionMs = getPositionMs();
        if (positionMs > this.lastPosition) {
            this.lastPosition = positionMs;
        }
        synchronized (this.captionTracks) {
            this.captionTracks.clear();
            h5.MappingTrackSelector.MappedTrackInfo info = this.trackSelector.mappedTrackInfo;
            if (info != null) {
                // Only renderers of track type 3 are scanned, so within this loop the type-3
                // branch below is the one taken. CEA-608 and CEA-708 MIME types give kind 3, and
                // any other type gives kind 4.
                for (int i = 0; i < info.length; i++) {
                    int trackType = this.internalPlayer.renderers[i].getTrackType();
                    if (trackType == 3) {
                        TrackGroups trackGroups = info.trackGroups[i];
                        for (int i2 = 0; i2 < trackGroups.length; i2++) {
                            v4.TrackGroup trackGroup = trackGroups.groups[i2];
                            for (int i3 = 0; i3 < trackGroup.length; i3++) {
                                i4.Format format = trackGroup.formats[i3];
                                int kind = 1;
                                if (trackType != 1) {
                                    kind = 2;
                                    if (trackType != 2) {
                                        if (trackType == 3) {
                                            String mimeType = format.sampleMimeType;
                                            if (!"application/cea-608".equals(mimeType) && !"application/cea-708".equals(mimeType)
                                                    && !"application/x-mp4-cea-608".equals(mimeType)) {
                                                kind = 4;
                                            } else {
                                                kind = 3;
                                            }
                                        } else {
                                            kind = -1;
                                        }
                                    }
                                }
                                MediaTrackInfo mediaTrackInfo;
                                if (kind != -1) {
                                    try {
                                        // Formats whose id is not an integer are skipped. For
                                        // example, id "2" with MIME type application/cea-608 and
                                        // language "en" becomes MediaTrackInfo(3, 2, "en").
                                        int trackId = Integer.parseInt(format.id);
                                        mediaTrackInfo = new MediaTrackInfo(kind, trackId, format.language);
                                    } catch (Exception e) {
                                        mediaTrackInfo = null;
                                    }
                                } else {
                                    mediaTrackInfo = null;
                                }
                                if (mediaTrackInfo != null) {
                                    this.captionTracks.add(mediaTrackInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
        this.eventHandler.obtainMessage(16, this.captionTracks).sendToTarget();
    }

    /**
     * Runs on whichever looper owns the sending handler, eventHandler or queueHandler. It maps
     * each message code to one listener callback and returns false only for unknown codes, so the
     * handler can treat them as unhandled.
     */
    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onPlaybackStateChanged(this, message.arg1, message.arg2);
                }
                break;
            case 2:
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onPlaybackReady();
                }
                break;
            case 3:
                // Message 3 carries errors from onError, onQueueError, onItemLoadError and
                // onPlayerError.
                app.music.offline.CodedException exc = (app.music.offline.CodedException) message.obj;
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onPlaybackError(this, exc);
                }
                exc.getCause();
                break;
            case 4:
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onCurrentItemChanged(this, message.arg1, message.arg2);
                }
                break;
            case 5:
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onBufferingChanged(message.arg1 == 1);
                }
                break;
            case 6:
                List obj = (List) message.obj;
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onQueueItemsChanged(obj);
                }
                break;
            case 7:
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onCaptionsTrackUpdated((Integer) message.obj, message.arg1, message.arg2);
                }
                break;
            case 8:
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onQueueStateUpdated(message.arg1);
                }
                break;
            case 9:
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onSessionStateUpdated(message.arg1);
                }
                break;
            case 10:
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onItemPositionReported((app.music.offline.DownloadHolder) message.obj, b4.MessageUtils.getLong(message));
                }
                break;
            case 11:
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onMediaItemsUpdated(this, (List) message.obj);
                }
                break;
            case 12:
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onItemUpdated((app.music.offline.DownloadHolder) message.obj);
                }
                break;
            case 13:
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onVideoSizeChanged(message.arg1, message.arg2, (Float) message.obj);
                }
                break;
            case 14:
                // Message 14 carries the start and target positions, but listeners receive only
                // the start position.
                Pair pair = (Pair) message.obj;
                for (PlayerController.Listener listener : this.listeners) {
                    long longValue = (Long) pair.first;
                    ((Long) pair.second).longValue();
                    listener.onSeekStarted(this, longValue);
                }
                break;
            case 15:
                Pair pair2 = (Pair) message.obj;
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onSeekCompleted(this, (Long) pair2.first, (Long) pair2.second);
                }
                break;
            case 16:
                Set set = (Set) message.obj;
                for (PlayerController.Listener listener : this.listeners) {
                    listener.onCaptionTracksAvailable(set);
                }
                break;
            case 17:
                break;
            // Posted after playback goes from ended to idle. It searches the whole queue under its
            // lock for the first playable index. On a hit, that item is prepared with pendingRetry
            // false, so it loads without starting.
            case 18:
                playback2.PlaybackQueueCallback playbackQueueCallback = this.playQueue;
                int playableIndex;
                synchronized (playbackQueueCallback) {
                    playableIndex = playbackQueueCallback.findPlayableIndex(0, playbackQueueCallback.indexMap.size);
                }
                if (playableIndex != -1) {
                    this.playQueue.setCurrentIndex(playableIndex);
                    this.pendingRetry = false;
                    prepareCurrentItem();
                } else {
                    updateCurrentWindow(Timeline.EMPTY, -1);
                }
                break;
            case 19:
                String str = (String) message.obj;
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Loads the queue's current item into the player. It first resets the video size to 0 by 0,
     * which posts message 13 if the size was not already zero. With no current item it clears
     * state, and reports an empty window unless the player is already idle. Otherwise it builds a
     * fresh media source, empties the player's timeline and tracks, posts prepare message 0, and
     * then seeks and sets playWhenReady.
     */
    public final void prepareCurrentItem() {
        int index = this.playQueue.getCurrentIndex();
        updateVideoSize(1.0f, 0, 0);
        if (index == -1) {
            this.currentItem = null;
            if (this.playbackState != 1) {
                this.internalPlayer.internal.handler.sendEmptyMessage(5);
                updateCurrentWindow(Timeline.EMPTY, -1);
            }
        } else {
            // Window mirrors are cleared until onTimelineChanged reports the new timeline, so
            // getPositionMs returns -1 meanwhile.
            this.windowCount = 0;
            this.isSeekable = false;
            this.isDynamic = false;
            i4.InternalPlayer internalPlayer2 = this.internalPlayer;
            network.quality.QueueMediaSource source = new network.quality.QueueMediaSource(this.playQueue, this.wakeLockManager, this.analyticsHelper, this.mediaCoordinator, this.audioFocus, this.mediaSource, this.config);
            // Masking values go to window 0, position 0, until the new source is prepared.
            internalPlayer2.maskingWindowIndex = 0;
            internalPlayer2.maskingPeriodIndex = 0;
            internalPlayer2.maskingWindowPositionMs = 0L;
            boolean timelineEmpty = internalPlayer2.playbackInfo.timeline.isEmpty();
            CopyOnWriteArraySet<PlayerEventListener> playerListeners = internalPlayer2.listeners;
            // Player listeners, including this controller, are told of the empty timeline only if
            // there was a timeline or manifest to clear.
            if (!timelineEmpty || internalPlayer2.playbackInfo.manifest != null) {
                internalPlayer2.playbackInfo = internalPlayer2.playbackInfo.copyWithTimeline(Timeline.EMPTY, null);
                for (PlayerEventListener listener : playerListeners) {
                    listener.onTimelineChanged(internalPlayer2.playbackInfo.timeline);
                }
            }
            if (internalPlayer2.tracksSelected) {
                internalPlayer2.tracksSelected = false;
                TrackGroups trackGroups = TrackGroups.EMPTY;
                h5.TrackSelections emptySelections = internalPlayer2.emptyTrackSelections;
                internalPlayer2.trackSelector.onSelectionActivated(null);
                for (PlayerEventListener listener : playerListeners) {
                    listener.onTracksChanged();
                }
            }
            // Counts a prepare the player has not yet acknowledged, then posts message 0 with arg1
            // 1 and the new source to the internal thread.
            internalPlayer2.pendingPrepareAcks++;
            internalPlayer2.internal.handler.obtainMessage(0, 1, 0, source).sendToTarget();
            // Seek priority is the pending seek, then the deferred seek, then the item's start
            // when the index is above 0. Index 0 needs no seek because the masking window index
            // was set to 0 above. The pending seek is announced as message 14 so onSeekProcessed
            // can pair it with message 15.
            if (this.pendingSeekPosition != -1L) {
                long position = this.seekPositionMs = this.internalPlayer.getCurrentPosition();
                this.targetPosition = this.pendingSeekPosition;
                this.eventHandler.obtainMessage(14, Pair.create(Long.valueOf(position), Long.valueOf(this.targetPosition))).sendToTarget();
                this.internalPlayer.seekTo(index, this.pendingSeekPosition);
            } else {
                long deferred = this.deferredSeekPosition;
                if (deferred != -1L) {
                    this.internalPlayer.seekTo(index, deferred);
                    this.deferredSeekPosition = -1L;
                } else if (index > 0) {
                    this.internalPlayer.seekTo(index, -9223372036854775807L);
                }
            }
            this.internalPlayer.setPlayWhenReady(this.pendingRetry);
        }
        // Cleared on both paths, so a pending seek applies to one prepare at most.
        this.pendingSeekPosition = -1L;
    }

    /**
     * Moves on only when the queue has a next index after the player's window, or after the
     * queue's index when no window is current. pendingRetry set to true makes prepareCurrentItem
     * start playback.
     */
    public final void skipToNextItem() {
        boolean hasWindow = this.currentWindowIndex != -1;
        int index = hasWindow ? this.currentWindowIndex : this.playQueue.getCurrentIndex();
        if (this.playQueue.nextIndex(index) != -1) {
            skipWindows(1);
            this.pendingRetry = true;
            prepareCurrentItem();
        }
    }

    /**
     * The discontinuity reason is passed through; reason 0 makes updateCurrentWindow notify even
     * when the index is unchanged.
     */
    @Override
    public final void onPositionDiscontinuity(int reason) {
        String.format("onPositionDiscontinuity: %d", Integer.valueOf(reason));
        updateCurrentWindow(this.internalPlayer.playbackInfo.timeline, reason);
    }

    /**
     * Steps i items through the queue; i of 0 does nothing. When the player has a window and is
     * not idle, it seeks the player and the timeline callbacks update the mirrors. Otherwise it
     * moves the queue directly and posts messages 4 and 6 itself.
     */
    public final void skipWindows(int i) {
        if (i != 0) {
            boolean usePlayer = false;
            if (this.currentWindowIndex != -1 && this.playbackState != 1) {
                usePlayer = true;
            }
            int current = usePlayer ? this.currentWindowIndex : this.playQueue.getCurrentIndex();
            // The index is wrapped by the queue. If that item is unplayable, the search goes
            // forward for positive steps and backward for negative ones. For example, current 2
            // with i 1 and item 3 unplayable lands on nextIndex(3).
            int target = this.playQueue.wrapIndex(current + i);
            if (!this.playQueue.isPlayable(target)) {
                target = i > 0 ? this.playQueue.nextIndex(target) : this.playQueue.previousIndex(target);
            }
            if (target != current && target != -1) {
                if (usePlayer) {
                    // Position is captured before the seek so updateCurrentWindow can report it
                    // against the item being left.
                    this.lastPosition = getPositionMs();
                    this.internalPlayer.seekTo(target, -9223372036854775807L);
                } else {
                    this.playQueue.setCurrentIndex(target);
                    this.currentWindowPositionMs = this.playQueue.getItemId(target);
                    this.currentItem = this.playQueue.getItem(target);
                    this.eventHandler.obtainMessage(4, current, target).sendToTarget();
                    this.eventHandler.obtainMessage(6, this.playQueue.getItems()).sendToTarget();
                }
                this.pendingSeekPosition = -1L;
            }
        }
    }

    /**
     * Syncs the queue with the player's window index. A non-null empty timeline means index -1; a
     * null timeline asks the player. Reason 0 forces the update even when the index is unchanged.
     * The previous item's lastPosition is reported only when a new window exists. Messages 4
     * (previous and new index) and 6 (items) follow.
     */
    public final void updateCurrentWindow(Timeline timeline, int i) {
        int windowIndex = (timeline != null && timeline.isEmpty()) ? -1 : this.internalPlayer.getCurrentWindowIndex();
        boolean forced = i == 0;
        if (this.currentWindowIndex != windowIndex || forced) {
            int previousIndex = this.currentWindowIndex;
            if (windowIndex != -1) {
                dispatchItemPosition(this.playQueue.getItem(previousIndex));
            }
            this.currentWindowIndex = windowIndex;
            this.playQueue.setCurrentIndex(this.currentWindowIndex);
            this.currentWindowPositionMs = this.playQueue.getItemId(this.currentWindowIndex);
            this.currentItem = this.playQueue.getItem(this.currentWindowIndex);
            this.eventHandler.obtainMessage(4, previousIndex, this.currentWindowIndex).sendToTarget();
            this.eventHandler.obtainMessage(6, this.playQueue.getItems()).sendToTarget();
            this.lastPosition = -1L;
        }
    }

    /**
     * Classifies a player error by its type. For type 0, a behind-live-window cause while playing
     * re-prepares the same item silently; other type-0 causes skip ahead unless the cause is a
     * captive-portal exception, and are reported with code 1. Type 1 skips ahead and is reported
     * with code 2 for DRM causes, otherwise 0. Type 2 is reported with code 0 without skipping.
     * Other types report nothing.
     */
    @Override
    public final void onPlayerError(i4.PlaybackException exception) {
        int type = exception.type;
        int errorType = 1;
        int detail = 0;
        Exception cause;
        if (type == 0) {
            b1_2.i(type == 0);
            cause = (IOException) exception.getCause();
            // Walks the whole cause chain, because the behind-live-window exception may be
            // wrapped.
            for (Throwable e = cause; e != null; e = e.getCause()) {
                if (e instanceof v4.BehindLiveWindowException) {
                    detail = 1;
                    break;
                }
            }
            if (detail != 0 && this.playWhenReady) {
                this.pendingRetry = true;
                prepareCurrentItem();
                return;
            }
            if (cause == null || !(cause instanceof CaptivePortalException)) {
                skipToNextItem();
            }
        } else {
            if (type != 1) {
                if (type != 2) {
                    cause = null;
                } else {
                    if (type != 2) {
                        errorType = 0;
                    }
                    b1_2.i(errorType != 0);
                    cause = (RuntimeException) exception.getCause();
                }
            } else {
                if (type != 1) {
                    errorType = 0;
                }
                b1_2.i(errorType != 0);
                cause = (Exception) exception.getCause();
                if (cause instanceof DrmException) {
                    // A DRM failure also posts its message as message 19, which handleMessage
                    // accepts without calling any listener.
                    this.eventHandler.obtainMessage(19, cause.getMessage()).sendToTarget();
                    detail = 2;
                } else if (cause instanceof app.music.offline.PlaybackErrorException) {
                    int errorCode = ((app.music.offline.PlaybackErrorException) cause).code;
                }
                app.music.offline.DownloadHolder holder = this.currentItem;
                if (holder != null) {
                    app.music.offline.PlayableItem item = holder.getItem();
                    j6.RequestStats stats = this.analyticsHelper;
                    synchronized (stats) {
                        // Reports the failure for catalog items only, and only while the stats
                        // session exists. A store id that is zero or not numeric skips the report
                        // through the labeled break.
                        report: {
                            if (stats.session != null && item.isCatalogItem()) {
                                long storeId;
                                try {
                                    storeId = Long.parseLong(item.getStoreId());
                                    if (storeId == 0L) {
                                        break report;
                                    }
                                } catch (NumberFormatException e) {
                                    break report;
                                }
                                String[] fields = app.music.offline.ReportFields.NAMES;
                                item.getPlaybackId();
                                stats.reportError(storeId, 3, fields);
                            }
                        }
                    }
                    item.getTitle();
                }
                skipToNextItem();
            }
            errorType = detail;
        }
        // Repeats are dropped: an error whose message equals the last reported one's is not posted
        // again until lastError is cleared.
        if (cause != null) {
            Throwable previous = this.lastError;
            if (previous == null || !Objects.equals(previous.getMessage(), cause.getMessage())) {
                this.eventHandler.obtainMessage(3, new app.music.offline.CodedException(errorType, cause)).sendToTarget();
                this.lastError = cause;
            }
        }
    }

    /**
     * Updates the current window before storing windowCount. It then reads the seekable and
     * dynamic flags from the current window of the player's own timeline, and both stay false when
     * the passed timeline is empty. Message 2 (onPlaybackReady) is posted only when the timeline
     * has windows and a current item is set.
     */
    @Override
    public final void onTimelineChanged(Timeline timeline) {
        Object[] args = new Object[2];
        Integer windowCountValue = timeline.getWindowCount();
        boolean dynamic = false;
        args[0] = windowCountValue;
        args[1] = timeline.getPeriodCount();
        String.format("onTimelineChanged: windowCount = %d, periodCount = %d", args);
        updateCurrentWindow(timeline, -1);
        this.windowCount = timeline.getWindowCount();
        boolean seekable;
        if (!timeline.isEmpty()) {
            i4.InternalPlayer player = this.internalPlayer;
            Timeline current = player.playbackInfo.timeline;
            seekable = !current.isEmpty() && current.getWindow(player.getCurrentWindowIndex(), player.window).isSeekable;
        } else {
            seekable = false;
        }
        this.isSeekable = seekable;
        if (!timeline.isEmpty()) {
            i4.InternalPlayer player = this.internalPlayer;
            Timeline current = player.playbackInfo.timeline;
            if (!current.isEmpty() && current.getWindow(player.getCurrentWindowIndex(), player.window).isDynamic) {
                dynamic = true;
            }
        }
        this.isDynamic = dynamic;
        if (this.windowCount != 0 && this.currentItem != null) {
            this.eventHandler.obtainMessage(2).sendToTarget();
        }
    }

    /**
     * Maps a flat queue index to its item source under the queue lock and attaches the interface
     * there. The high 32 bits of the packed index entry select the source, and childIndex gives
     * the position inside it. Indexes out of range, and sources missing from the map, are ignored.
     */
    public final void sendToRendererAt(app.playactivity.SessionInterface sInterface, int i) {
        playback2.PlaybackQueueCallback playbackQueueCallback = this.playQueue;
        synchronized (playbackQueueCallback) {
            if (i >= 0) {
                t6.IndexMap indexMap = playbackQueueCallback.indexMap;
                if (i < indexMap.size) {
                    long packed = indexMap.get(i);
                    int childIndex = playback2.PlaybackQueueCallback.childIndex(packed);
                    playback2.ItemSource itemSource = playbackQueueCallback.sources.get((int) (packed >> 32));
                    if (itemSource != null) {
                        itemSource.attach(sInterface, childIndex);
                    }
                }
            }
        }
    }

    @Override
    public final void onMediaItemsLoaded(List<app.music.offline.MediaItem> list) {
        this.eventHandler.obtainMessage(11, list).sendToTarget();
    }

    @Override
    public final void onCaptionsTrackChanged(int i, int i2, int i3) {
        this.eventHandler.obtainMessage(7, i, i2, Integer.valueOf(i3)).sendToTarget();
    }

    /**
     * Goes to callbackHandler rather than eventHandler, and only when a callback is set.
     */
    @Override
    public final void onCustomEvents(List<Object> list) {
        if (this.callback != null) {
            this.callbackHandler.obtainMessage(17, list).sendToTarget();
        }
    }

    /**
     * Reports where the old item stopped, rebuilds the player source from the reset queue, and
     * republishes the items. lastError is cleared so errors on the new queue are not dropped as
     * repeats.
     */
    @Override
    public final void onQueueReset(playback2.QueueSource queueSource) {
        this.lastPosition = getPositionMs();
        dispatchItemPosition(this.currentItem);
        prepareCurrentItem();
        this.eventHandler.obtainMessage(6, ((playback2.PlaybackQueueCallback) queueSource).getItems()).sendToTarget();
        this.lastError = null;
    }

    @Override
    public final void onQueueError(Exception exc) {
        this.eventHandler.obtainMessage(3, new app.music.offline.CodedException(3, exc)).sendToTarget();
    }

    @Override
    public final void onQueueUpdated(playback2.QueueSource queueSource) {
    }

    @Override
    public final void onQueueStateChanged(int i) {
        this.eventHandler.obtainMessage(8, i, 0).sendToTarget();
    }

    /**
     * Only the current item's load is forwarded; it is matched by the item id stored in
     * currentWindowPositionMs.
     */
    @Override
    public final void onItemLoaded(app.music.offline.DownloadHolder downloadHolder) {
        if (downloadHolder.getItemId() == this.currentWindowPositionMs) {
            this.eventHandler.obtainMessage(12, downloadHolder).sendToTarget();
        }
    }

    @Override
    public final void onItemLoadError(Exception exc) {
        this.eventHandler.obtainMessage(3, new app.music.offline.CodedException(3, exc)).sendToTarget();
    }

    /**
     * Sends a volume message of type 2 to each renderer of track type 1. The array is sized from
     * audioRendererCount, which counted the same renderers by the same test.
     */
    public final void setRendererVolume(float f2) {
        Float volume = f2;
        i4.PlayerMessages.Message[] messageArr = new i4.PlayerMessages.Message[this.audioRendererCount];
        int i = 0;
        for (Renderer rendererCapabilities : this.renderers) {
            if (rendererCapabilities.getTrackType() == 1) {
                messageArr[i] = new i4.PlayerMessages.Message(rendererCapabilities, 2, volume);
                i++;
            }
        }
        this.internalPlayer.sendMessages(messageArr);
    }

    /**
     * Posts message 13 only when width or height changes; a change in the float alone is not
     * reported.
     */
    public final void updateVideoSize(float f, int i, int i2) {
        if (i != this.videoWidth || i2 != this.videoHeight) {
            this.videoWidth = i;
            this.videoHeight = i2;
            this.eventHandler.obtainMessage(13, i, i2, Float.valueOf(f)).sendToTarget();
        }
    }

    /**
     * Message 15 is sent only for seeks started in prepareCurrentItem, which set targetPosition.
     * All seek bookkeeping is then reset to -1.
     */
    @Override
    public final void onSeekProcessed() {
        if (this.targetPosition != -1L) {
            this.eventHandler.obtainMessage(15, Pair.create(Long.valueOf(this.seekPositionMs), Long.valueOf(this.targetPosition))).sendToTarget();
        }
        this.pendingSeekPosition = -1L;
        this.seekPositionMs = -1L;
        this.targetPosition = -1L;
    }

    @Override
    public final void onSessionStateChanged(int i) {
        this.eventHandler.obtainMessage(9, i, 0).sendToTarget();
    }

    /**
     * A null holder is ignored. The position travels in the message's data through
     * MessageUtils.putLong, and case 10 of handleMessage reads it back with getLong.
     */
    public final void dispatchItemPosition(app.music.offline.DownloadHolder downloadHolder) {
        if (downloadHolder != null) {
            Message obtainMessage = this.eventHandler.obtainMessage(10, downloadHolder);
            b4.MessageUtils.putLong(obtainMessage, this.lastPosition);
            obtainMessage.sendToTarget();
        }
    }

    /**
     * Returns -1 when the player has no windows or the window is dynamic. It also returns -1 when
     * the player reports the unset sentinel or throws IndexOutOfBoundsException while the timeline
     * changes.
     */
    public final long getPositionMs() {
        if (this.windowCount == 0) {
            return -1L;
        }
        if (this.isDynamic) {
            return -1L;
        }
        long position;
        try {
            position = this.internalPlayer.getCurrentPosition();
        } catch (IndexOutOfBoundsException unused) {
            position = -9223372036854775807L;
        }
        if (position != -9223372036854775807L) {
            return position;
        }
        return -1L;
    }
}
