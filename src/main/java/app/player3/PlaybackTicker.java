/*
 * Runs once per timer tick in two steps. First it reads whether the MediaPlayer is playing and
 * reports start or stop events through TrackingHelper. Then it measures how far the target
 * position moved since the last tick and classifies that drift against the elapsed tick time. The
 * snapshot's progress timer, seeking flag and lastPosition are shared state; lastPosition is
 * written back at the end for the next tick.
 */
package app.player3;

import android.media.MediaPlayer;

import app.state.Flags;
import playback.BasePlayer;
import playback.PlaybackController;
import ui.PositionTimer;

import java.util.HashMap;

/**
 * On each tick, reports playing/stopped changes of the player and compares
 * the last stored position with the current one to report position drift.
 */
public final class PlaybackTicker implements PositionTimer.ProgressListener {

    public final PlaybackSnapshot session;

    public PlaybackTicker(PlaybackSnapshot session) {
        this.session = session;
    }

    @Override
    public void onTick(long currentPosition) {
        // Throws ClassCastException unless the session is a PlaybackController.Snapshot.
        PlaybackController.Snapshot s = (PlaybackController.Snapshot) session;

        // Step 1: current playing state of the media player
        PlaybackController controller = s.controller;
        BasePlayer player = (BasePlayer) controller;
        boolean isPlaying;
        try {
            // Any exception while reading the player, including a failed cast, is treated as not
            // playing.
            isPlaying = ((MediaPlayer) player.mediaPlayer).isPlaying();
        } catch (Exception e) {
            isPlaying = false;
        }
        // Start and stop reports happen only while the controller is active and its flags mark it
        // as loaded.
        if (controller.active && controller.flags.loaded) {
            if (isPlaying && controller.flags.failed) {
                TrackingHelper.onPlaybackStarted(controller);
            }
            if (!isPlaying && !controller.flags.failed) {
                TrackingHelper.onPlaybackStopped(controller);
            }
        }

        // Step 2: position drift detection, tolerance taken from the elapsed tick time
        long tolerance = s.progress.getElapsed();
        // The elapsed value is read before the restart, so it covers the time since the previous
        // restart.
        s.progress.restart();
        double halfTolerance = tolerance / 2.0;
        double doubleTolerance = tolerance * 2.0;

        Double videoPosDouble = s.target.getPosition();
        double vPos = (videoPosDouble == null) ? 0.0 : videoPosDouble;
        // For example, an elapsed 1000 gives bounds 500 and 2000. With lastPosition 10.0 and
        // position 10.3 the drift is 300, below 500, so the small-drift branch runs. A null
        // position counts as 0.0.
        double drift = Math.abs(s.lastPosition - vPos) * 1000;

        Flags flags = s.target.flags;
        boolean wasSeeking = s.seeking;

        if (drift < halfTolerance) {
            // small drift
            if (wasSeeking && s.lastPosition > 0.0 && !flags.failed && !flags.cached) {
                TrackingHelper.onStateChanged(s.target, 2);
            }
        } else if (drift > doubleTolerance) {
            // large drift
            if (s.detectJumps && s.lastPosition > 0.0) {
                ((BaseVideoTracker) s.target).onJump(new HashMap(), true);
            }
        } else if (s.detectJumps && flags.cached) {
            // medium drift
            BaseVideoTracker.onCachedDrift((BaseVideoTracker) s.target);
        } else if (wasSeeking && flags.dirty) {
            TrackingHelper.onMinorDrift(s.target);
        }

        // This is written on every branch, so the next tick compares against this position.
        s.lastPosition = vPos;
    }
}
