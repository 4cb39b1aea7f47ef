/*
 * Holds per-session state: seven ProgressTracker instances, each created with the session, and an
 * untyped listener list. Only bufferTracker and stallTracker can be replaced after construction;
 * the other fields keep the same objects.
 */
package app.player3;

import ui.ProgressTracker;

import java.util.ArrayList;

public final class PlayerSession {
    public final ProgressTracker progressTracker = new ProgressTracker();
    public ProgressTracker bufferTracker = new ProgressTracker();
    public final ProgressTracker seekTracker = new ProgressTracker();
    public ProgressTracker stallTracker = new ProgressTracker();
    public final ProgressTracker pauseTracker = new ProgressTracker();
    public final ProgressTracker resumeTracker = new ProgressTracker();
    public final ProgressTracker endTracker = new ProgressTracker();
    public final ArrayList listeners = new ArrayList();
}
