/*
 * Plays a media queue through PlaybackController while holding the Android resources playback
 * needs: audio focus, a wake lock, a Wi-Fi lock and a broadcast receiver. Public calls such as
 * requestPlay, pause, seekTo, skipToNext, stop and release only post numbered messages to
 * playerHandler, whose private thread runs handleMessage. The same handleMessage also serves
 * eventHandler, which runs on the caller's looper and passes the notification codes 19 to 32 on to
 * the registered listeners. PlaybackController reaches this class through the
 * PlayerSession.Listener methods, which post those codes instead of calling listeners directly.
 * releasePlayer tears everything down and quits the player thread, so it has to be the last
 * message handled.
 */
package app.playback2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.AtomicFile;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Surface;

import androidx.lifecycle.v0_2;

import common.Styleables;

import com.apple.android.music.playback.queue.CatalogPlaybackQueueItemProvider;

import collection.CompactMap;

import engine.LibraryInfo;
import engine.MediaRenderer;
import engine.PlayerApi;
import engine.PlayerCore;
import engine.PlayerCoreInternal;

import support.CompatUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;

import source.FormatGroup;
import source.TrackGroups;

import selection.FixedSelection;
import selection.MappedSelector;
import selection.OverrideSelector;

import app.music.offline.CodedException;
import app.music.offline.DownloadHolder;
import app.music.offline.MediaTrackInfo;
import app.playactivity.PlayActivityReporter;
import metadata.MetadataItem;
import natives.NativeResources;
import network.quality.ConnectivityBandwidthMeter;
import playback.AuthConfig;
import playback.CacheStorage;
import playback.MediaSourceProvider;
import playback.PlaybackController;
import playback.PlayerEventListener;
import playback.PlayerSession;
import playback2.PlaybackQueueCallback;
import playback2.QueueLoader;
import tasks.TaskExecutor;

public final class MediaPlayerController
        implements AudioManager.OnAudioFocusChangeListener,
        Handler.Callback,
        PlayerSession.Listener,
        MaximizedPlayerViewModel {

    static {
        // Set in the class's static initializer, so both JavaCPP properties are in place before
        // the first instance is built.
        System.setProperty("org.bytedeco.javacpp.maxphysicalbytes", "0");
        System.setProperty("org.bytedeco.javacpp.maxbytes", "0");
    }

    /**
     * Opened at the end of loadPlaybackPosition, after the saved position has been stored in
     * deferredSeekPosition; a thread blocking on it is released once that load has finished.
     */
    public final ConditionVariable propertiesLoaded;
    /**
     * Runs on the looper of the Handler passed to the constructor and receives codes 19 to 32;
     * each of these iterates listeners there, so listener callbacks arrive on that thread, not on
     * the player thread.
     */
    public final Handler eventHandler;
    /**
     * Private looper thread for playback work; playerHandler posts to it and handleMessage runs
     * there. releasePlayer quits it, after which messages posted to playerHandler are no longer
     * handled.
     */
    public final HandlerThread handlerThread;
    public final Handler playerHandler;
    /**
     * Does the queue and renderer work; this class calls it directly from the player thread and
     * adds itself to its listener set in the constructor.
     */
    public final PlaybackController player;
    /**
     * Iterated in handleMessage for codes 19 to 32, with each element cast to
     * MaximizedPlayerViewModel.OnItemClickListener, so only objects of that type may be added. The
     * copy-on-write set lets that iteration run while another thread adds or removes an entry.
     */
    public final CopyOnWriteArraySet listeners;
    public final AudioManager audioManager;
    /**
     * Registered with MusicPodcastTransition.INTENT_FILTER by play and by message 1, and
     * unregistered by releaseLocks and abandonAudioFocusAndLocks; its registered flag keeps
     * registerReceiver and unregisterReceiver paired.
     */
    public final MusicPodcastTransition noisyReceiver;
    /**
     * Held only while playback is wanted: play and message 1 acquire both locks, releaseLocks and
     * abandonAudioFocusAndLocks release them.
     */
    public final PowerManager.WakeLock wakeLock;
    public final WifiManager.WifiLock wifiLock;
    // 0 = no focus, 1 = focus held, 2 = ducked, 3 = lost for a while
    public int audioFocusState;
    /**
     * Set by a transient focus loss (-2) only when playback was running, and cleared when the
     * following focus gain calls play, so playback resumes by itself after a temporary
     * interruption.
     */
    public boolean resumeOnFocusGain;

    /**
     * Builds the two handlers, both with this object as callback, so one handleMessage serves the
     * private player thread and the caller's looper. The receiver is given playerHandler, so its
     * broadcasts are delivered on the player thread. The constructor ends by adding this object
     * and a PlayActivityReporter built from the same AuthConfig to the controller's listener set.
     */
    @SuppressLint({"WifiManagerPotentialLeak"})
    public MediaPlayerController(Context context, Handler handler) {
        handlerThread = new HandlerThread("MediaPlayerController:Handler", 2);
        handlerThread.start();
        playerHandler = new Handler(handlerThread.getLooper(), this);
        // The handler argument is used only for its looper; codes 19 to 32 go to this new Handler,
        // whose callback is this object, not to the Handler passed in.
        eventHandler = new Handler(handler.getLooper(), this);
        listeners = new CopyOnWriteArraySet();
        propertiesLoaded = new ConditionVariable();
        Context applicationContext = context.getApplicationContext();
        audioManager = (AudioManager) applicationContext.getSystemService("audio");
        audioFocusState = 0;
        resumeOnFocusGain = false;
        noisyReceiver = new MusicPodcastTransition(applicationContext, playerHandler, this);
        wakeLock =
                ((PowerManager) applicationContext.getSystemService("power"))
                        .newWakeLock(536870913, "AppleMusicPlayback");
        // Without reference counting, one release frees the lock however many acquire calls came
        // before; the isHeld checks around acquire keep repeated play calls from stacking
        // acquisitions.
        wakeLock.setReferenceCounted(false);
        wifiLock =
                ((WifiManager) applicationContext.getSystemService("wifi"))
                        .createWifiLock(3, "AppleMusicPlayback");
        wifiLock.setReferenceCounted(false);
        AuthConfig authConfig = new AuthConfig(applicationContext);
        player = new PlaybackController(authConfig, playerHandler);
        PlaybackController playbackController = player;
        CopyOnWriteArraySet copyOnWriteArraySet = playbackController.listeners;
        copyOnWriteArraySet.add(this);
        copyOnWriteArraySet.add(new PlayActivityReporter(authConfig));
    }

    /**
     * Moves playback to the queue entry with the given packed id, reached from message 5. The
     * entry's position is found under the playQueue lock, and an id not in the queue does nothing.
     * When the target cannot be played, the search steps forward or backward depending on where
     * the target lies relative to the current window. With player state the move is a seek on the
     * internal player; otherwise only the queue and the controller's item fields change and two
     * events are posted.
     */
    public final void setPlaybackIndexAt(long packedId) {
        final PlaybackController playbackController = player;

        int id;

        synchronized (playbackController.playQueue) {
            id = playbackController.playQueue.queue.indexOf(packedId);
        }

        if (id != -1) {

            String.format("setPlaybackIndex: %d", id);

            // Player state counts as present when a window index is set and playbackState is not
            // 1; otherwise the queue's own current index is the reference point.
            boolean hasState =
                    playbackController.currentWindowIndex != -1
                            && playbackController.playbackState != 1;

            final int windowIndex =
                    hasState
                            ? playbackController.currentWindowIndex
                            : playbackController.playQueue.getCurrentIndex();

            // id is a position in the queue list; the index resolveIndex returns for it is the one
            // checked for playability and moved to below.
            int absoluteWindowIndex = playbackController.playQueue.resolveIndex(id);

            if (!playbackController.playQueue.isPlayable(absoluteWindowIndex)) {

                // The sign of offset picks the search direction. Example: a target at position 7
                // while windowIndex is 4 gives offset 3, so nextPlayableIndex searches forward; a
                // target at 2 gives -2 and a backward search. Offset 0 leaves the unplayable index
                // unchanged.
                final int offset = id - windowIndex;

                if (offset > 0) {
                    absoluteWindowIndex =
                            playbackController.playQueue.nextPlayableIndex(absoluteWindowIndex);
                } else if (offset < 0) {
                    absoluteWindowIndex =
                            playbackController.playQueue.previousPlayableIndex(absoluteWindowIndex);
                }
            }

            // Nothing happens when the resolved index equals the current window or the search
            // found nothing (-1); in both cases pendingSeekPosition is left as it was.
            if (absoluteWindowIndex != windowIndex
                    && absoluteWindowIndex != -1) {

                if (hasState) {

                    // Saved before seekTo so lastPosition holds the position in the window being
                    // left.
                    playbackController.lastPosition = playbackController.getPositionMs();

                    final PlayerCore internalPlayer = playbackController.internalPlayer;

                    internalPlayer.seekTo(absoluteWindowIndex, -9223372036854775807L);

                } else {

                    // Without player state the queue's current index, currentWindowPositionMs and
                    // currentItem are set directly; currentWindowPositionMs receives the item id
                    // from getItemId, the same kind of value loadPlaybackPosition compares with
                    // the stored id.
                    playbackController.playQueue.setCurrentIndex(absoluteWindowIndex);

                    playbackController.currentWindowPositionMs =
                            playbackController.playQueue.getItemId(absoluteWindowIndex);

                    playbackController.currentItem =
                            playbackController.playQueue.getItem(absoluteWindowIndex);

                    final Handler eventHandler =
                            playbackController.eventHandler;

                    // Message 4 carries the old and new window index in arg1 and arg2, and message
                    // 6 the list from getQueueItems; both go to the controller's own eventHandler,
                    // not to this class's.
                    final Message message =
                            eventHandler.obtainMessage(4, windowIndex, absoluteWindowIndex);

                    message.sendToTarget();

                    playbackController.eventHandler
                            .obtainMessage(
                                    6,
                                    playbackController
                                            .playQueue
                                            .getQueueItems())
                            .sendToTarget();
                }

                // A seek remembered by seekToPosition while the queue had no windows is dropped
                // once the index really changes.
                playbackController.pendingSeekPosition = -1L;
            }
        }
    }

    /**
     * Handles message 6. Nothing happens unless the queue reports ready; then the change is
     * marked, the raw mode goes to the queue's handler as its message 4, and the internal player
     * gets a normalized copy. Example: mode 2 stays 2, but mode 5 reaches the queue as 5 and the
     * internal player as 0, since every value other than 1 and 2 maps to 0.
     */
    public final void setRepeatMode(int repeatMode) {

        final PlaybackController playbackController =
                player;

        final PlaybackQueueCallback playQueue =
                playbackController.playQueue;

        boolean validState =
                (playQueue.isReady());

        if (validState) {
            playQueue.changeTracker.markChanged();
        }

        if (validState) {

            playQueue.handler.obtainMessage(4, repeatMode, 0)
                    .sendToTarget();

            final int repeatModeByte =
                    (repeatMode == 1)
                            ? 1
                            : (repeatMode == 2)
                            ? 2
                            : 0;

            final PlayerCore internalPlayer =
                    playbackController.internalPlayer;

            // The internal handler gets code 12 only when the stored mode differs, so setting the
            // same mode twice sends nothing there.
            if (internalPlayer.repeatMode != repeatModeByte) {

                internalPlayer.repeatMode = repeatModeByte;

                internalPlayer.internal.handler
                        .obtainMessage(12, repeatModeByte, 0)
                        .sendToTarget();

                final Set listeners =
                        internalPlayer.listeners;

                final Iterator iterator =
                        listeners.iterator();

                while (iterator.hasNext()) {
                    iterator.next();
                }
            }
        }
    }

    /**
     * Pauses playback and drops the receiver and both locks; reached from pause (message 3) and
     * from a focus loss. Audio focus is not abandoned here, so audioFocusState keeps its value and
     * the focus listener stays registered with AudioManager, which is what lets a later gain in
     * onAudioFocusChanged resume playback.
     */
    public final void releaseLocks() {
        MusicPodcastTransition musicTransition =
                noisyReceiver;

        if (musicTransition.registered) {
            musicTransition.context.unregisterReceiver(musicTransition);
            musicTransition.registered = false;
        }

        WifiManager.WifiLock wifiLock = this.wifiLock;
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }

        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        PlaybackController player =
                this.player;

        // Only with playWhenReady set and at least one window is there playback to pause; the
        // position goes to v0_2.f only for seekable, non-dynamic content, the same condition stop,
        // release and seekToPosition use.
        if (player.playWhenReady && player.windowCount > 0) {

            player.internalPlayer.setPlayWhenReady(false);

            boolean seekable =
                    player.isSeekable;

            boolean isDynamic =
                    player.isDynamic;

            if (seekable && !isDynamic) {

                v0_2.f(
                        player.config,
                        player.currentWindowPositionMs,
                        player.internalPlayer.getCurrentPosition());
            }
        }
    }

    /**
     * Handles message 7 with the same ready check as setRepeatMode. Every mode other than 1 means
     * shuffle off for the internal player, while the queue's handler receives the raw value;
     * example: mode 2 reaches the queue as 2 and turns internal shuffle off.
     */
    public final void setShuffleMode(int shuffleMode) {

        final PlaybackController playbackController =
                this.player;

        final PlaybackQueueCallback playQueue =
                playbackController.playQueue;

        boolean valid =
                false;

        if (playQueue.isReady()) {

            playQueue.changeTracker.markChanged();

            valid = true;
        }

        if (valid) {

            final Handler handler =
                    playQueue.handler;

            // A shuffle message that is still waiting is replaced, so the queue receives the
            // latest mode. The internal player below is still updated.
            handler.removeMessages(5);
            handler.obtainMessage(5, shuffleMode, 0)
                    .sendToTarget();

            boolean shuffle =
                    (shuffleMode == 1);

            final PlayerCore internalPlayer =
                    playbackController.internalPlayer;

            // Only a real change is sent to the internal handler, as code 13 with 1 or 0.
            if (internalPlayer.shuffleModeEnabled != shuffle) {

                internalPlayer.shuffleModeEnabled = shuffle;

                internalPlayer.internal.handler
                        .obtainMessage(13, shuffle ? 1 : 0, 0)
                        .sendToTarget();

                final Set listeners =
                        internalPlayer.listeners;

                final Iterator iterator =
                        listeners.iterator();

                while (iterator.hasNext()) {
                    iterator.next();
                }
            }
        }
    }

    /**
     * Runs as message 9 on the player thread and tears down in a fixed order: focus and locks,
     * saving the position, stopping and then releasing the internal player, cancelling tasks,
     * shutting the queue down, dropping receivers and native resources, and finally quitting this
     * thread. Quitting comes last because this method itself runs on that thread; afterwards
     * messages to playerHandler are no longer handled, so the controller cannot be used again.
     */
    public final void releasePlayer() {

        final PlaybackController playbackController =
                this.player;

        abandonAudioFocusAndLocks();

        // lastPosition is taken here, before the internal player receives its stop and release
        // messages.
        playbackController.lastPosition =
                playbackController.getPositionMs();

        // No save is made while currentWindowPositionMs is -1; stop (message 8) skips this check
        // and only tests seekable and dynamic.
        if (playbackController.currentWindowPositionMs != -1L) {

            boolean seekable =
                    playbackController.isSeekable;

            boolean isDynamic =
                    playbackController.isDynamic;

            if (seekable && !isDynamic) {

                long position =
                        playbackController.lastPosition;

                v0_2.f(
                        playbackController.config,
                        playbackController.currentWindowPositionMs,
                        position);
            }
        }

        // The item transition is reported before the player stops, the same order messages 8 and
        // 11 use.
        playbackController.notifyItemTransition(
                playbackController.currentItem);

        final PlayerCore internalPlayer =
                playbackController.internalPlayer;

        // Code 5 is the same message stop and message 11 send to the internal handler; it is
        // queued on that handler ahead of code 6 below, so the internal thread handles it first.
        internalPlayer.internal.handler.sendEmptyMessage(5);

        Integer.toHexString(System.identityHashCode(internalPlayer));

        final int sdkVersion =
                CompatUtil.SDK_VERSION;

        final HashSet<String> registeredModules =
                LibraryInfo.registeredModules;

        synchronized (LibraryInfo.class) {
        }

        final PlayerCoreInternal internal =
                internalPlayer.internal;

        // Sends code 6 and then waits on the internal object's monitor until its released flag
        // turns true; the loop rechecks the flag after every wakeup, so a spurious wakeup does not
        // end the wait. The player thread stays blocked until the internal side notifies. An
        // interrupt during the wait is remembered and set on the thread again afterwards rather
        // than lost.
        synchronized (internal) {

            if (!internal.released) {

                internal.handler.sendEmptyMessage(6);

                boolean interrupted =
                        false;

                while (!internal.released) {

                    try {
                        internal.wait();

                    } catch (InterruptedException ignored) {
                        interrupted = true;
                    }
                }

                if (interrupted) {

                    Thread.currentThread()
                            .interrupt();
                }
            }
        }

        // Pending events from the internal player are dropped so none are delivered after release.
        internalPlayer.eventHandler.removeCallbacksAndMessages(null);

        TaskExecutor stats =
                playbackController.statsCollector;

        // Each task key with a non-null future gets cancel(true), which may interrupt a running
        // task, and is removed from both tasks and taskKeys; the executor is then stopped with
        // shutdownNow, which also interrupts running work.
        synchronized (stats) {

            final Iterator iterator =
                    stats.tasks.keySet()
                            .iterator();

            while (iterator.hasNext()) {

                String key = (String) iterator.next();
                CompactMap futures = stats.tasks;

                Future future =
                        (Future)
                                futures.getOrDefault(
                                        key,
                                        null);

                if (future != null) {

                    future.cancel(true);

                    futures.remove(key);

                    stats.taskKeys.remove(key);
                }
            }
        }

        stats.executor.shutdownNow();

        final PlaybackQueueCallback playQueue =
                playbackController.playQueue;

        // The queue's three handlers are cleared before its thread is asked to quit; the loaders
        // are then cancelled with cancel(false), which does not interrupt a loader that is already
        // running.
        playQueue.handler.removeCallbacksAndMessages(null);

        playQueue.mainHandler.removeCallbacksAndMessages(null);

        playQueue.workerHandler.removeCallbacksAndMessages(null);

        playQueue.handlerThread.quitSafely();

        synchronized (playQueue) {

            final int size =
                    playQueue.loaders.size();

            int index = 0;

            while (index < size) {

                playQueue.loaders.valueAt(index).cancel(false);

                index = index + 1;
            }
        }

        // The store is closed and the queue removed from CacheStorage.queueListeners; the cast
        // means playQueue.owner has to be a CacheStorage.
        playQueue.store.close();

        ((CacheStorage) playQueue.owner)
                .queueListeners.remove(playQueue);

        final ConnectivityBandwidthMeter contextInfo =
                playbackController.contextInfo;

        // The bandwidth meter's receiver is unregistered through its own context, then the
        // controller's eventHandler is cleared so no queued controller events are delivered after
        // this point.
        contextInfo.context.unregisterReceiver(contextInfo);

        playbackController.eventHandler.removeCallbacksAndMessages(null);

        NativeResources.releaseAll();

        // Comes last: quit discards everything still queued on the player thread, including
        // requests posted while release was running.
        handlerThread.quit();
    }

    /**
     * Runs on the player thread as message 10 with an AudioManager focus change. -3 lowers the
     * volume to 0.2 and records state 2; -2 records state 3, notes whether playback was running,
     * then shares the -1 path that pauses through releaseLocks; -1 also resets the state to 0 so
     * the next requestAudioFocus asks again; 1 restores full volume and resumes if the earlier
     * transient loss stopped running playback. Any other value returns without change.
     */
    public final void onAudioFocusChanged(int focusChange) {

        final PlaybackController playbackController =
                this.player;

        switch (focusChange) {

            default:
                return;

            case -3:
                audioFocusState = 2;

                playbackController.setRendererVolume(0.2f);
                break;

            case -2:
                audioFocusState = 3;

            {
                final int playbackState =
                        playbackController.playbackState;

                final boolean playWhenReady =
                        playbackController.playWhenReady;

                // Example: playbackState 3 with playWhenReady true sets the flag, so the later
                // gain calls play; playbackState 1, or playWhenReady false, clears it and the gain
                // only restores the volume.
                resumeOnFocusGain =
                        (playbackState == 2
                                || playbackState == 3
                                || playbackState == 4)
                                && playWhenReady;
            }

            // falls through: a transient loss releases the locks as well
            case -1:
                // -2 reaches this by fall-through and keeps state 3; only -1 resets to 0, and a -1
                // leaves resumeOnFocusGain as it was.
                if (focusChange == -1) {
                    audioFocusState = 0;
                }

                releaseLocks();
                break;

            case 1:
                audioFocusState = 1;

                playbackController.setRendererVolume(1.0f);

                // The flag is cleared before play runs; play asks for focus again, which with the
                // state already 1 returns true without a request.
                if (resumeOnFocusGain) {

                    resumeOnFocusGain = false;

                    play();
                }
                break;
        }
    }

    /**
     * Gives up focus and everything play acquired, without pausing; used by stop, release, message
     * 11 and a change to state 0. Focus is abandoned only when some focus state is recorded, and
     * if AudioManager does not grant the abandon, audioFocusState keeps its value so a later call
     * tries again. The receiver and locks are released either way.
     */
    public final void abandonAudioFocusAndLocks() {

        if (audioFocusState != 0) {

            final int result =
                    audioManager.abandonAudioFocus(this);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusState = 0;
            }
        }

        MusicPodcastTransition musicTransition =
                noisyReceiver;

        if (musicTransition.registered) {

            musicTransition.context.unregisterReceiver(musicTransition);
            musicTransition.registered = false;
        }

        WifiManager.WifiLock wifiLock =
                this.wifiLock;

        if (wifiLock.isHeld()) {
            wifiLock.release();
        }

        PowerManager.WakeLock wakeLock =
                this.wakeLock;

        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * One switch behind both handlers. In this class, codes 1 to 4, 8 to 10 and 12 are posted to
     * playerHandler and run on the player thread, while 19 to 32 come through eventHandler and
     * only pass events to listeners on its looper. Unknown codes return false so the Handler
     * treats them as not handled; every listed code returns true.
     */
    @Override
    public final boolean handleMessage(Message message) {

        switch (message.what) {

            // obj is the queue loader, arg1 equal to 1 asks to start playing and arg2 is the
            // window index to load; prepare sends arg1 1 and arg2 1. When playback is asked for
            // and focus is granted, the same setup as play runs (receiver, locks, full volume); if
            // focus is refused the queue is still loaded, only without playWhenReady.
            case 1: {

                QueueLoader queueLoader =
                        (QueueLoader) message.obj;

                int windowIndex =
                        message.arg2;

                boolean isStartingPlayback =
                        message.arg1 == 1;

                boolean playWhenReady =
                        false;

                final PlaybackController playbackController =
                        player;

                if (isStartingPlayback
                        && requestAudioFocus()) {

                    MusicPodcastTransition musicTransition =
                            noisyReceiver;

                    if (!musicTransition.registered) {

                        final IntentFilter intentFilter =
                                MusicPodcastTransition.INTENT_FILTER;

                        final Handler transitionHandler =
                                musicTransition.handler;

                        musicTransition.context.registerReceiver(
                                musicTransition,
                                intentFilter,
                                null,
                                transitionHandler);

                        musicTransition.registered = true;
                    }

                    WifiManager.WifiLock wifiLock =
                            this.wifiLock;

                    if (!wifiLock.isHeld()) {
                        wifiLock.acquire();
                    }

                    PowerManager.WakeLock wakeLock =
                            this.wakeLock;

                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }

                    playbackController.setRendererVolume(1.0f);

                    playWhenReady = true;
                }

                String.format(
                        "prepare: queueProvider = %s, playWhenReady = %b",
                        queueLoader,
                        playWhenReady);

                // A new load discards any remembered seek; pendingRetry takes playWhenReady, which
                // is true only if focus was granted above.
                playbackController.pendingSeekPosition = -1L;

                playbackController.pendingRetry = playWhenReady;

                playbackController.playQueue.load(queueLoader, windowIndex);

                break;
            }


            case 2: {

                play();

                break;
            }


            case 3: {

                releaseLocks();

                break;
            }


            // arg1 is the direction: skipToPrevious sends -1 and skipToNext sends 1.
            case 4: {

                final int direction =
                        message.arg1;

                player.skipWindows(direction);

                break;
            }


            case 5: {

                // Styleables.getLong reads back a long packed into the message, the counterpart of
                // the Styleables.putLong calls in seekTo and onItemPosition.
                final long packedId =
                        Styleables.getLong(message);

                setPlaybackIndexAt(packedId);

                break;
            }


            case 6: {

                final int repeatMode =
                        message.arg1;

                setRepeatMode(repeatMode);

                break;
            }


            case 7: {

                final int shuffleMode =
                        message.arg1;

                setShuffleMode(shuffleMode);

                break;
            }


            // Stop: releases focus and locks, resets the pending seek, captures the position,
            // reports the item transition and sends code 5 to the internal player. For seekable,
            // non-dynamic content the position also becomes deferredSeekPosition; unlike
            // releasePlayer, currentWindowPositionMs is not checked against -1 first.
            case 8: {

                abandonAudioFocusAndLocks();

                final PlaybackController playbackController =
                        player;

                playbackController.pendingSeekPosition = -1L;

                playbackController.lastPosition =
                        playbackController.getPositionMs();

                playbackController.notifyItemTransition(
                        playbackController.currentItem);

                final PlayerCore internalPlayer =
                        playbackController.internalPlayer;

                internalPlayer.internal.handler.sendEmptyMessage(5);

                boolean seekable =
                        playbackController.isSeekable;

                boolean isDynamic =
                        playbackController.isDynamic;

                if (seekable && !isDynamic) {

                    long currentWindowPositionMs =
                            playbackController.currentWindowPositionMs;

                    long position =
                            playbackController.lastPosition;

                    v0_2.f(
                            playbackController.config,
                            currentWindowPositionMs,
                            position);

                    playbackController.deferredSeekPosition =
                            playbackController.lastPosition;
                }

                break;
            }


            case 9: {

                releasePlayer();

                break;
            }


            case 10: {

                final int focusChange =
                        message.arg1;

                onAudioFocusChanged(focusChange);

                break;
            }


            // Performs the same steps as stop, but only when playback is not running. stopNow is
            // true exactly when playbackState is 2, 3 or 4 and playWhenReady is set, the case in
            // which getPlaybackStateCode returns 1; example: state 3 with playWhenReady false
            // still stops, state 3 with playWhenReady true does nothing.
            case 11: {

                final PlaybackController playbackController =
                        player;

                final int playbackState =
                        playbackController.playbackState;

                final boolean playWhenReady =
                        playbackController.playWhenReady;

                final boolean stopInternal =
                        playbackState == 2
                                || playbackState == 3
                                || playbackState == 4;

                boolean stopNow;

                if (stopInternal) {
                    stopNow = playWhenReady;
                } else {
                    stopNow = false;
                }

                boolean releaseInternal = true;

                if (stopNow) {
                    releaseInternal = false;
                }

                // only stops when playback is not actively running
                if (releaseInternal) {

                    abandonAudioFocusAndLocks();

                    playbackController.pendingSeekPosition = -1L;

                    playbackController.lastPosition =
                            playbackController.getPositionMs();

                    playbackController.notifyItemTransition(
                            playbackController.currentItem);

                    playbackController.internalPlayer.internal.handler.sendEmptyMessage(5);

                    boolean seekable =
                            playbackController.isSeekable;

                    boolean isDynamic =
                            playbackController.isDynamic;

                    if (seekable && !isDynamic) {

                        long currentWindowPositionMs =
                                playbackController.currentWindowPositionMs;

                        long position =
                                playbackController.lastPosition;

                        v0_2.f(
                                playbackController.config,
                                currentWindowPositionMs,
                                position);

                        playbackController.deferredSeekPosition =
                                playbackController.lastPosition;
                    }
                }

                break;
            }


            case 12: {

                final long positionMs =
                        Styleables.getLong(message);

                seekToPosition(positionMs);

                break;
            }


            // Loads a queue like message 1, but with the window index in arg1 and without touching
            // focus, locks, pendingSeekPosition or pendingRetry.
            case 13: {

                final QueueLoader queueLoader =
                        (QueueLoader) message.obj;

                final int windowIndex =
                        message.arg1;

                final PlaybackController playbackController =
                        player;

                playbackController.playQueue.load(queueLoader, windowIndex);

                break;
            }


            // Passes the position on to the queue's handler as its message 2; the long is packed
            // again because the new message starts with no payload.
            case 14: {

                final long positionMs =
                        Styleables.getLong(message);

                final Handler callbackHandler =
                        player.playQueue.handler;

                final Message seekMessage =
                        callbackHandler.obtainMessage(2);

                Styleables.putLong(seekMessage, positionMs);

                seekMessage.sendToTarget();

                break;
            }


            // obj holds a Long and an Integer; both are unboxed and boxed again into a new Pair so
            // the queue's message 3 gets the same values together with the position.
            case 15: {

                final Pair windowAndPositionId =
                        (Pair) message.obj;

                final long positionMs =
                        Styleables.getLong(message);

                final long windowId =
                        ((Long) windowAndPositionId.first).longValue();

                final int packedId =
                        ((Integer) windowAndPositionId.second).intValue();

                final Handler callbackHandler =
                        player.playQueue.handler;

                final Message seekMessage =
                        callbackHandler.obtainMessage(3);

                Styleables.putLong(seekMessage, positionMs);

                seekMessage.obj =
                        Pair.create(Long.valueOf(windowId), Integer.valueOf(packedId));

                seekMessage.sendToTarget();

                break;
            }


            case 16: {

                final Surface surface =
                        (Surface) message.obj;

                setVideoSurface(surface);

                break;
            }


            // arg1 is forwarded as arg2 of the queue's message 6, next to the current window
            // index, which falls back to the queue's current index when none is set.
            case 17: {

                final int timeoutMs =
                        message.arg1;

                final PlaybackController playbackController =
                        player;

                final int windowIndex =
                        playbackController.currentWindowIndex != -1
                                ? playbackController.currentWindowIndex
                                : playbackController.playQueue.getCurrentIndex();

                final Handler callbackHandler =
                        playbackController.playQueue.handler;

                final Message retryMessage =
                        callbackHandler.obtainMessage(6, windowIndex, timeoutMs);

                retryMessage.sendToTarget();

                break;
            }


            // Blocks the player thread for up to two seconds inside loadPlaybackPosition while the
            // queue saves its state.
            case 18: {

                loadPlaybackPosition();

                break;
            }


            // arg2 is the new state posted by onPlaybackStateChanged; the previous state in arg1
            // is not passed to listeners.
            case 19: {

                final int repeatMode =
                        message.arg2;

                final Iterator iterator =
                        listeners.iterator();

                while (iterator.hasNext()) {

                    final MaximizedPlayerViewModel.OnItemClickListener listener = (MaximizedPlayerViewModel.OnItemClickListener) iterator.next();

                    listener.onPlaybackStateChanged(this, repeatMode);
                }

                break;
            }


            case 20: {

                final Iterator iterator =
                        listeners.iterator();

                while (true) {

                    if (!iterator.hasNext())
                        break;

                    final MaximizedPlayerViewModel.OnItemClickListener listener =
                            (MaximizedPlayerViewModel.OnItemClickListener) iterator.next();

                    listener.onQueueChanged(this);
                }

                break;
            }


            case 21: {

                final boolean isBuffering =
                        message.arg1 == 1;

                final Iterator iterator =
                        listeners.iterator();

                while (true) {

                    if (!iterator.hasNext())
                        break;

                    final MaximizedPlayerViewModel.OnItemClickListener listener =
                            (MaximizedPlayerViewModel.OnItemClickListener) iterator.next();

                    listener.onBufferingChanged(this, isBuffering);
                }

                break;
            }


            // obj is the Pair from onPlaybackIndexChanged with the old item first; listeners
            // receive only the new item.
            case 22: {

                final Pair itemChange =
                        (Pair) message.obj;

                final Iterator iterator =
                        listeners.iterator();

                while (true) {

                    if (!iterator.hasNext())
                        break;

                    final MaximizedPlayerViewModel.OnItemClickListener listener =
                            (MaximizedPlayerViewModel.OnItemClickListener) iterator.next();

                    final DownloadHolder oldHolder =
                            (DownloadHolder) itemChange.first;

                    final DownloadHolder newHolder =
                            (DownloadHolder) itemChange.second;

                    listener.onCurrentItemChanged(this, newHolder);
                }

                break;
            }


            case 23: {

                final List queue =
                        (List) message.obj;

                final Iterator iterator =
                        listeners.iterator();

                while (true) {

                    if (!iterator.hasNext())
                        break;

                    final MaximizedPlayerViewModel.OnItemClickListener listener =
                            (MaximizedPlayerViewModel.OnItemClickListener) iterator.next();

                    listener.onQueueItemsChanged(this, queue);
                }

                break;
            }


            case 24: {

                final Iterator iterator =
                        listeners.iterator();

                while (true) {

                    if (!iterator.hasNext())
                        break;

                    final MaximizedPlayerViewModel.OnItemClickListener listener =
                            (MaximizedPlayerViewModel.OnItemClickListener) iterator.next();

                    ((Integer) message.obj).intValue();

                    listener.onQueueUpdated(this);
                }

                break;
            }


            case 25: {

                final Iterator iterator =
                        listeners.iterator();

                while (true) {

                    if (!iterator.hasNext())
                        break;

                    final MaximizedPlayerViewModel.OnItemClickListener listener =
                            (MaximizedPlayerViewModel.OnItemClickListener) iterator.next();

                    listener.onRepeatModeChanged(this);
                }

                break;
            }


            case 26: {

                final Iterator iterator =
                        listeners.iterator();

                while (true) {

                    if (!iterator.hasNext())
                        break;

                    final MaximizedPlayerViewModel.OnItemClickListener listener =
                            (MaximizedPlayerViewModel.OnItemClickListener) iterator.next();

                    listener.onShuffleModeChanged(this);
                }

                break;
            }


            case 27: {

                final DownloadHolder item =
                        (DownloadHolder) message.obj;

                final Iterator iterator =
                        listeners.iterator();

                while (true) {

                    if (!iterator.hasNext())
                        break;

                    final MaximizedPlayerViewModel.OnItemClickListener listener =
                            (MaximizedPlayerViewModel.OnItemClickListener) iterator.next();

                    listener.onItemChanged(this, item);
                }

                break;
            }


            case 28: {

                final Iterator iterator =
                        listeners.iterator();

                while (true) {

                    if (!iterator.hasNext())
                        break;

                    final MaximizedPlayerViewModel.OnItemClickListener listener =
                            (MaximizedPlayerViewModel.OnItemClickListener) iterator.next();

                    listener.onItemPosition(this, (DownloadHolder) message.obj, Styleables.getLong(message));
                }

                break;
            }


            case 29: {

                final Iterator iterator =
                        listeners.iterator();

                while (true) {

                    if (!iterator.hasNext())
                        break;

                    iterator.next();

                    ((Float) message.obj).floatValue();
                }

                break;
            }


            case 30: {

                final Iterator iterator =
                        listeners.iterator();

                while (true) {

                    if (!iterator.hasNext())
                        break;

                    iterator.next();
                }

                break;
            }


            // The exception posted by onPlaybackError reaches listeners in set order; a listener
            // that throws stops the loop, so later listeners are not called.
            case 31: {

                final CodedException exception =
                        (CodedException) message.obj;

                final Iterator iterator =
                        listeners.iterator();

                while (true) {

                    if (!iterator.hasNext())
                        break;

                    final MaximizedPlayerViewModel.OnItemClickListener listener =
                            (MaximizedPlayerViewModel.OnItemClickListener) iterator.next();

                    listener.onPlaybackError(this, exception);
                }

                break;
            }


            case 32: {

                final Iterator iterator =
                        listeners.iterator();

                while (true) {

                    if (!iterator.hasNext())
                        break;

                    final MaximizedPlayerViewModel.OnItemClickListener listener =
                            (MaximizedPlayerViewModel.OnItemClickListener) iterator.next();

                    listener.onSavedPositionLoaded(this);
                }

                break;
            }


            // A null obj leaves the event listener as it is, so this message cannot clear it;
            // clearing goes through setEventListener with a null listener.
            case 33: {

                final Pair eventHandler =
                        (Pair) message.obj;

                if (eventHandler != null) {

                    setEventListener(
                            (PlayerEventListener) eventHandler.first,
                            (Handler) eventHandler.second);
                }

                break;
            }


            case 34: {

                final MediaTrackInfo trackInfo =
                        (MediaTrackInfo) message.obj;

                selectTextTrack(trackInfo);

                break;
            }


            // Only swaps the controller's media source reference; nothing is prepared again here.
            case 35: {

                final MediaSourceProvider mediaSource =
                        (MediaSourceProvider) message.obj;

                final PlaybackController playbackController =
                        player;

                playbackController.mediaSource = mediaSource;

                break;
            }

            default:
                return false;
        }

        return true;
    }


    /**
     * Always asks to start playing: arg1 1 and arg2 1 mean playback requested and window index 1
     * in message 1. The provider is later cast to QueueLoader there, so it has to be one.
     */
    @Override
    public final void prepare(CatalogPlaybackQueueItemProvider catalogPlaybackQueueItemProvider) {

        String.format(
                "prepare: provider = %s, playWhenReady = %b",
                catalogPlaybackQueueItemProvider,
                Boolean.TRUE);

        final Message message = playerHandler.obtainMessage(1, 1, 1, catalogPlaybackQueueItemProvider);

        message.sendToTarget();
    }

    /**
     * source is cast, so it has to be the PlaybackController; both items are looked up on the
     * calling thread and posted together as message 22.
     */
    @Override
    public final void onPlaybackIndexChanged(PlayerSession source, int previousIndex, int currentIndex) {

        String.format("onPlaybackIndexChanged: %d → %d", previousIndex, currentIndex);

        final PlaybackController playbackController = (PlaybackController) source;

        DownloadHolder previousItem = playbackController.playQueue.getItem(previousIndex);

        DownloadHolder currentItem = playbackController.playQueue.getItem(currentIndex);

        final Message message =
                eventHandler.obtainMessage(22, Pair.create(previousItem, currentItem));

        message.sendToTarget();
    }

    /**
     * Maps the controller state to 0, 1 or 2: 0 when playbackState is outside 2 to 4, otherwise 1
     * with playWhenReady and 2 without. Example: state 4 with playWhenReady true gives 1; state 1
     * gives 0 whatever playWhenReady is. isPlaying is true only for 1.
     */
    @Override
    public final int getPlaybackStateCode() {

        final PlaybackController playbackController =
                player;

        final int playbackState =
                playbackController.playbackState;

        final boolean playWhenReady =
                playbackController.playWhenReady;

        final boolean ended =
                (playbackState == 2
                        || playbackState == 3
                        || playbackState == 4);

        if (!ended) {
            return 0;
        }

        return playWhenReady ? 1 : 2;
    }

    @Override
    public final boolean isPlaying() {

        return getPlaybackStateCode() == 1;
    }

    /**
     * Posts message 3, so the pause and the lock release happen later on the player thread; audio
     * focus is kept.
     */
    @Override
    public final void pause() {

        playerHandler.sendEmptyMessage(3);
    }

    /**
     * Read directly from the controller on the calling thread, without a message; -1 is passed
     * through as the value for no position.
     */
    @Override
    public final long getCurrentPosition() {

        final PlaybackController playbackController =
                player;

        final long positionMs =
                playbackController.getPositionMs();

        final boolean unset =
                (positionMs == -1L);

        if (unset) {
            return -1L;
        }

        return positionMs;
    }

    /**
     * Packs the position into message 12 with Styleables.putLong; seekToPosition runs later on the
     * player thread and may clamp or drop it.
     */
    @Override
    public final void seekTo(long positionMs) {

        String.format("seekToPosition: %d", positionMs);

        final Message message = playerHandler
                .obtainMessage(12);

        Styleables.putLong(message, positionMs);

        message.sendToTarget();
    }

    @Override
    public final long getDuration() {

        final PlaybackController playbackController =
                player;

        final long durationMs =
                playbackController.getDurationMs();

        final boolean unset =
                (durationMs == -1L);

        if (unset) {
            return -1L;
        }

        return durationMs;
    }

    /**
     * Posts message 9; everything still queued behind it on the player thread is discarded, see
     * releasePlayer.
     */
    @Override
    public final void release() {

        playerHandler.sendEmptyMessage(9);
    }

    /**
     * Posts message 8, which stops without conditions; message 11 is the variant that leaves
     * running playback alone.
     */
    @Override
    public final void stop() {

        playerHandler.sendEmptyMessage(8);
    }

    /**
     * Seeks only in seekable, non-dynamic content, clamping the target into 0 to the internal
     * duration. Example: 300000 with a duration of 240000 seeks to 240000, and -500 seeks to 0.
     * The position before the seek and the clamped target are stored and posted as message 14 on
     * the controller's eventHandler before seekTo runs on the current window.
     */
    public final void seekToPosition(long positionMs) {

        final PlaybackController playbackController =
                player;

        String.format("seekToPosition: %d", positionMs);

        boolean seekable =
                playbackController.isSeekable;

        boolean isDynamic =
                playbackController.isDynamic;

        boolean shouldSeek =
                false;

        if (!seekable || isDynamic) {

        } else {
            shouldSeek = true;
        }

        if (shouldSeek) {

            final long windowPositionMs =
                    Math.max(
                            0L,
                            Math.min(positionMs, playbackController.internalPlayer.getDuration()));

            playbackController.seekPositionMs =
                    playbackController.internalPlayer.getCurrentPosition();

            playbackController.targetPosition = windowPositionMs;

            final Message positionMessage =
                    playbackController.eventHandler.obtainMessage(
                            14,
                            Pair.create(
                                    Long.valueOf(playbackController.seekPositionMs),
                                    Long.valueOf(playbackController.targetPosition)));

            positionMessage.sendToTarget();

            final PlayerCore internalPlayer =
                    playbackController.internalPlayer;

            internalPlayer.seekTo(
                    internalPlayer.getCurrentWindowIndex(),
                    windowPositionMs);
        } else {

            // When windows exist but the content is not seekable, or is dynamic, the request is
            // dropped.
            int windowCount =
                    playbackController.windowCount;

            // remembered until the queue has windows to seek in
            if (windowCount == 0) {

                playbackController.pendingSeekPosition = positionMs;
            }
        }
    }

    @Override
    public final void skipToPrevious() {

        playerHandler.obtainMessage(4, -1, 0).sendToTarget();
    }

    @Override
    public final void skipToNext() {

        playerHandler.obtainMessage(4, 1, 0).sendToTarget();
    }

    /**
     * Like the other listener callbacks below, it only posts to eventHandler, so listeners hear
     * about it on that looper, after anything already queued there.
     */
    @Override
    public final void onQueueChanged() {

        eventHandler.obtainMessage(20).sendToTarget();
    }

    @Override
    public final void onMetadata(PlayerSession source, final List<MetadataItem> cuesList) {
    }

    /**
     * Reaching state 0 gives up focus and locks at once, on the calling thread, before listeners
     * are told through message 19 with the old and new state.
     */
    @Override
    public final void onPlaybackStateChanged(
            PlayerSession source,
            final int previousState,
            int currentState) {

        String previousLabel;

        switch (previousState) {

            case 0:
                previousLabel = "STOPPED";
                break;

            case 1:
                previousLabel = "PLAYING";
                break;

            case 2:
                previousLabel = "PAUSED";
                break;

            default:
                previousLabel = "";
                break;
        }

        String currentLabel;

        switch (currentState) {

            case 0:
                currentLabel = "STOPPED";
                break;

            case 1:
                currentLabel = "PLAYING";
                break;

            case 2:
                currentLabel = "PAUSED";
                break;

            default:
                currentLabel = "";
                break;
        }

        String.format(
                "onPlaybackStateChanged: %s → %s",
                previousLabel,
                currentLabel);

        if (currentState == 0) {

            abandonAudioFocusAndLocks();
        }

        final Message message =
                eventHandler.obtainMessage(
                        19,
                        previousState,
                        currentState);

        message.sendToTarget();
    }

    /**
     * The indexes go in arg1 and arg2 and the count is boxed into obj, since a Message has only
     * two int arguments.
     */
    @Override
    public final void onQueueUpdated(int previousIndex, int currentIndex, int totalCount) {

        final Integer countObj =
                Integer.valueOf(totalCount);

        final Message message =
                eventHandler.obtainMessage(
                        24,
                        previousIndex,
                        currentIndex,
                        countObj);

        message.sendToTarget();
    }

    /**
     * AudioManager callback; it only posts message 10 so the change is handled by
     * onAudioFocusChanged on the player thread, in order with other playback messages.
     */
    @Override
    public final void onAudioFocusChange(int focusChange) {

        final Message message =
                playerHandler.obtainMessage(10, focusChange, 0);

        message.sendToTarget();
    }

    @Override
    public final void onBufferingChanged(boolean isBuffering) {

        String.format("onBufferingStateChanged: %b", isBuffering);

        final Message message = eventHandler
                .obtainMessage(21, isBuffering ? 1 : 0, 0);

        message.sendToTarget();
    }

    @Override
    public final void onItemChanged(DownloadHolder downloadHolder) {

        final Message message =
                eventHandler.obtainMessage(27, downloadHolder);

        message.sendToTarget();
    }

    /**
     * Both the item and a long are needed, so the item goes in obj and the position is packed with
     * Styleables.putLong.
     */
    @Override
    public final void onItemPosition(DownloadHolder downloadHolder, long positionMs) {

        final Message message =
                eventHandler.obtainMessage(28, downloadHolder);

        Styleables.putLong(message, positionMs);

        message.sendToTarget();
    }

    @Override
    public final void onProgress(PlayerSession source, long startMs, long endMs) {
    }

    @Override
    public final void onQueueItemsChanged(List list) {

        final Message message =
                eventHandler.obtainMessage(23, list);

        message.sendToTarget();
    }

    @Override
    public final void onShuffleModeChanged(int mode) {

        final Message message =
                eventHandler.obtainMessage(26, mode, 0);

        message.sendToTarget();
    }

    @Override
    public final void onRepeatModeChanged(int value) {

        final Message message =
                eventHandler.obtainMessage(25, value, 0);

        message.sendToTarget();
    }

    @Override
    public final void onVideoSizeChanged(int index, int count, float f) {

        eventHandler.obtainMessage(29, index, count, Float.valueOf(f)).sendToTarget();
    }

    @Override
    public final void onPlaybackError(PlayerSession source, CodedException codedException) {

        eventHandler.obtainMessage(31, codedException).sendToTarget();
    }

    /**
     * Returns true when focus is held. With state 1 no request is made; states 0, 2 and 3 request
     * again, so after ducking (2) or a transient loss (3) a call asks AudioManager anew. On API 26
     * and later the request carries audio attributes and delivers focus callbacks through
     * playerHandler; older versions use the legacy call. A refused request sets the state to 0.
     */
    public final boolean requestAudioFocus() {

        if (audioFocusState != 1) {

            final int result;

            if (Build.VERSION.SDK_INT >= 26) {

                AudioAttributes audioAttributes =
                        new AudioAttributes.Builder()
                                .setUsage(1)
                                .setContentType(2)
                                .setLegacyStreamType(3)
                                .build();

                AudioFocusRequest request =
                        new AudioFocusRequest.Builder(1)
                                .setAudioAttributes(audioAttributes)
                                .setOnAudioFocusChangeListener(this, playerHandler)
                                .build();

                result = audioManager.requestAudioFocus(request);

            } else {

                result =
                        audioManager.requestAudioFocus(this, 3, 1);
            }

            audioFocusState = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) ? 1 : 0;
        }

        final boolean hasFocus =
                (audioFocusState == 1);

        return hasFocus;
    }

    /**
     * Builds one renderer message per renderer whose track type is 2, carrying the surface with
     * message type 1. The array has videoRendererCount slots and is filled in renderer order, so
     * that count has to match the number of type 2 renderers. A first surface, or the same one
     * again, is sent without waiting; switching from one non-null surface to a different one, null
     * included, blocks until the internal player has processed the message.
     */
    public final void setVideoSurface(Surface surface) {

        final PlaybackController playbackController =
                this.player;

        final MediaRenderer[] renderers =
                playbackController.renderers;

        final int rendererCount = renderers.length;

        final PlayerApi.RendererMessage[] typedRenderers = new PlayerApi.RendererMessage[playbackController.videoRendererCount];

        int index = 0;

        int count = 0;

        while (index < rendererCount) {

            final MediaRenderer renderer =
                    renderers[index];

            final int renderType =
                    renderer.getTrackType();

            if (renderType == 2) {

                typedRenderers[count++] = new PlayerApi.RendererMessage(renderer, 1, surface);
            }

            index++;
        }

        final Surface previousSurface =
                playbackController.surface;

        final boolean shouldSkipOptimization =
                previousSurface != null && previousSurface != surface;

        if (shouldSkipOptimization) {

            // replacing a surface waits until the internal player has handled the messages
            final PlayerCoreInternal internal =
                    playbackController.internalPlayer.internal;

            boolean interrupted = false;

            synchronized (internal) {

                if (!internal.released) {

                    // messagesSent numbers this message and the loop waits until messagesProcessed
                    // has passed that number. Example: with messagesSent at 7 the message gets id
                    // 7 and the wait ends once messagesProcessed reaches 8.
                    final int messageId = internal.messagesSent++;

                    internal.handler.obtainMessage(11, typedRenderers).sendToTarget();

                    while (internal.messagesProcessed <= messageId) {

                        try {
                            internal.wait();

                        } catch (InterruptedException ignored) {
                            interrupted = true;
                        }
                    }

                    if (interrupted) {

                        Thread.currentThread()
                                .interrupt();
                    }
                }
            }
        } else {

            playbackController.internalPlayer.sendMessages(typedRenderers);
        }

        // Stored last, so the next call compares against the surface actually handed over.
        playbackController.surface = surface;
    }

    /**
     * Replaces the controller's event listener and the Handler used to reach it. Pending code 17
     * messages on the old handler are removed first so none are delivered after the switch. The
     * new handler's looper comes from the given handler, else from the calling thread, else from
     * the controller's eventHandler; a null listener leaves no handler at all.
     */
    public final void setEventListener(PlayerEventListener listener, Handler handler) {

        final PlaybackController playbackController =
                player;

        final Handler previousHandler =
                playbackController.eventListenerHandler;

        if (previousHandler != null) {
            previousHandler.removeMessages(17);
        }

        playbackController.eventListener = listener;

        playbackController.eventListenerHandler =
                listener == null
                        ? null
                        : handler == null
                        ? Looper.myLooper() == null
                        ? new Handler(playbackController.eventHandler.getLooper(), playbackController)
                        : new Handler(Looper.myLooper(), playbackController)
                        : new Handler(handler.getLooper(), playbackController);
    }

    /**
     * Chooses or turns off a text track through the override selector, and does nothing until the
     * selector has mapped track info. The first renderer of the internal player whose track type
     * is 3 is used; with none found and a track given, nothing changes. A non-null trackInfo
     * selects the group holding a format whose id, parsed as an int, equals trackId; null disables
     * the renderer instead.
     */
    public final void selectTextTrack(MediaTrackInfo trackInfo) {

        final PlaybackController playbackController =
                player;

        OverrideSelector trackSelector =
                playbackController.trackSelector;

        MappedSelector.MappedInfo parameters =
                trackSelector.mappedInfo;

        if (parameters != null) {

            int rendererIndex = 0;

            while (true) {

                final MediaRenderer[] renderers =
                        playbackController.internalPlayer.renderers;

                final int rendererCount =
                        renderers.length;

                if (rendererIndex >= rendererCount) {
                    rendererIndex = -1;
                    break;
                }

                final MediaRenderer renderer =
                        renderers[rendererIndex];

                final int renderType =
                        renderer.getTrackType();

                if (3 == renderType)
                    break;

                rendererIndex++;
            }

            if (trackInfo != null) {

                if (rendererIndex != -1) {

                    final TrackGroups groups =
                            parameters.trackGroups[rendererIndex];

                    final int groupCount =
                            groups.length;

                    int groupIndex = 0;

                    while (true) {

                        if (groupIndex >= groupCount) {
                            groupIndex = -1;
                            break;
                        }

                        final FormatGroup group =
                                groups.entries[groupIndex];

                        final int formatCount =
                                group.length;

                        int formatIndex = 0;

                        while (true) {

                            if (formatIndex >= formatCount) {
                                formatIndex = -1;
                                break;
                            }

                            final String idStr =
                                    group.formats[formatIndex].id;

                            // Every format id checked has to be numeric; Integer.parseInt throws
                            // NumberFormatException for any other id and ends the search.
                            final int id =
                                    Integer.parseInt(idStr);

                            if (trackInfo.trackId == id)
                                break;

                            formatIndex++;
                        }

                        if (formatIndex >= 0) {
                            break;
                        }

                        groupIndex++;
                    }

                    // The override names the found group and track 0; formatIndex is not carried
                    // over. The renderer is enabled again if it was disabled, and invalidate runs
                    // only when something changed, so choosing the same track twice starts no new
                    // selection.
                    if (groupIndex >= 0) {

                        final SparseBooleanArray disabledArray =
                                trackSelector.disabledRenderers;

                        if (disabledArray.get(rendererIndex)) {

                            disabledArray.put(rendererIndex, false);
                            trackSelector.invalidate();
                        }

                        final MappedSelector.TrackOverride override =
                                new MappedSelector.TrackOverride(
                                        new FixedSelection.Factory(),
                                        groupIndex,
                                        0);

                        final SparseArray overridesArray =
                                trackSelector.overrides;

                        Map overrides =
                                (Map) overridesArray.get(rendererIndex);

                        if (overrides == null) {
                            overrides = new HashMap();
                            overridesArray.put(rendererIndex, overrides);
                        }

                        if (!overrides.containsKey(groups)
                                || !CompatUtil.areEqual(overrides.get(groups), override)) {

                            overrides.put(groups, override);

                            trackSelector.invalidate();
                        }
                    }
                }

            } else {
                // null trackInfo turns text off by disabling the renderer, invalidating only when
                // it was enabled before.
                final SparseBooleanArray disabledArray =
                        trackSelector.disabledRenderers;
                if (!disabledArray.get(rendererIndex)) {
                    disabledArray.put(rendererIndex, true);

                    trackSelector.invalidate();
                }
            }
        }
    }

    @Override
    public final void onPositionChanged(PlayerSession source, long positionMs) {
    }

    @Override
    public final void onTracksChanged(Set set) {

        final Message message =
                eventHandler.obtainMessage(30, set);

        message.sendToTarget();
    }

    /**
     * Reads a saved position for the current queue item and leaves it in deferredSeekPosition, -1
     * when none applies. It first asks the queue to save its state (message 9) and waits up to two
     * seconds, so the index and item id read afterwards follow that save; a timeout just proceeds.
     * The file is player/properties under the cache directory and holds an int version 1, then the
     * item id, position and save time as longs.
     */
    public final void loadPlaybackPosition() {

        final PlaybackController playbackController =
                player;

        final PlaybackQueueCallback playQueue =
                playbackController.playQueue;

        final Handler callbackHandler =
                playQueue.handler;

        final Message requestMessage =
                callbackHandler.obtainMessage(9);

        ConditionVariable condition =
                playQueue.stateSaved;

        // Closed before the request is sent, so an open from the queue thread cannot come first
        // and be undone by the close; block then returns after that open or after 2000 ms.
        condition.close();

        requestMessage.sendToTarget();

        condition.block(2000L);

        final int windowIndex =
                playQueue.getCurrentIndex();

        final long id =
                playQueue.getItemId(windowIndex);

        final boolean validId =
                (id != -1L);

        long positionMs = -1L;

        if (validId) {

            final CacheStorage cacheStorage =
                    (CacheStorage) playbackController.config;

            final File root =
                    cacheStorage.context.getCacheDir();

            File directory =
                    new File(root, "player");

            final boolean exists =
                    directory.exists();

            // A directory that neither exists nor can be created, or that is not writable, means
            // no position is read.
            if (!exists && !directory.mkdirs()) {

                directory = null;
            }

            if (directory != null && directory.canWrite()) {

                AtomicFile atomicFile =
                        new AtomicFile(new File(directory, "properties"));

                ObjectInputStream objectInputStream = null;

                FileInputStream fileInputStream = null;

                try {

                    fileInputStream = atomicFile.openRead();

                    objectInputStream =
                            new ObjectInputStream(fileInputStream);

                    final int storedVersion =
                            objectInputStream.readInt();

                    if (storedVersion == 1) {

                        final long storedId =
                                objectInputStream.readLong();

                        // A stored id for a different item leaves positionMs at -1.
                        final boolean idMatches =
                                (storedId == id);

                        if (!idMatches) {

                            String.format("invalid id: %d", storedId);

                        } else {

                            final long storedPosition =
                                    objectInputStream.readLong();

                            long savedTimestamp =
                                    objectInputStream.readLong();

                            // Example: a save 13 hours old gives 46800000 ms, above 43200000 (12
                            // hours), so it is ignored; a save time later than now gives a
                            // negative elapsed time and is accepted.
                            long elapsedTime =
                                    System.currentTimeMillis() - savedTimestamp;

                            // positions saved more than 12 hours ago are ignored
                            final boolean expired =
                                    (elapsedTime > 43200000L);

                            if (!expired) {
                                positionMs = storedPosition;
                            }
                        }
                    }

                } catch (IOException ignored) {
                    // an unreadable file leaves no saved position
                } finally {
                    // Closing the ObjectInputStream also closes the file stream beneath it, so the
                    // file stream is closed on its own only when building the ObjectInputStream
                    // failed.
                    if (objectInputStream != null) {
                        try {
                            objectInputStream.close();
                        } catch (IOException ignored) {
                        }
                    } else if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }

        // Written whether or not a position was found, so -1 replaces any earlier value; listeners
        // then get message 32 and propertiesLoaded opens.
        playbackController.deferredSeekPosition = positionMs;

        final Message completionMessage =
                eventHandler.obtainMessage(32);
        completionMessage.sendToTarget();


        propertiesLoaded.open();
    }


    /**
     * Starts playback if audio focus is granted and otherwise does nothing. After taking the
     * receiver and locks and restoring full volume, it sets playWhenReady on the internal player
     * when windows exist, or, when the queue has items but no windows yet, marks pendingRetry and
     * asks the controller to prepare the current item. With an empty queue the locks are still
     * taken but nothing starts.
     */
    public final void play() {

        if (requestAudioFocus()) {

            MusicPodcastTransition musicTransition =
                    noisyReceiver;

            if (!musicTransition.registered) {

                IntentFilter intentFilter =
                        MusicPodcastTransition.INTENT_FILTER;

                Handler transitionHandler =
                        musicTransition.handler;

                musicTransition.context.registerReceiver(
                        musicTransition,
                        intentFilter,
                        null,
                        transitionHandler);

                musicTransition.registered = true;
            }

            WifiManager.WifiLock wifiLock =
                    this.wifiLock;

            if (!wifiLock.isHeld()) {
                wifiLock.acquire();
            }

            PowerManager.WakeLock wakeLock =
                    this.wakeLock;

            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }

            player.setRendererVolume(1.0f);

            final PlaybackController playbackController =
                    player;

            final boolean canRetrySync =
                    playbackController.windowCount > 0;

            if (canRetrySync) {

                if (!playbackController.playWhenReady) {

                    playbackController.internalPlayer.setPlayWhenReady(true);
                }

            } else {

                final PlaybackQueueCallback playQueue =
                        playbackController.playQueue;

                int count;

                synchronized (playQueue) {

                    // The queue size is read under the queue's lock, the same lock
                    // setPlaybackIndexAt holds for its lookup.
                    count =
                            playQueue.queue.size;
                }

                if (count > 0) {

                    playbackController.pendingRetry = true;

                    playbackController.prepareCurrentItem();
                }
            }
        }
    }


    /**
     * Posts message 2 so play runs on the player thread.
     */
    @Override
    public final void requestPlay() {

        playerHandler.sendEmptyMessage(2);
    }
}
