/*
 * Single-method interface that reports whether an implementer is ready.
 */
package app.playback;

public interface Readiness {
    boolean isReady();
}
