/*
 * Unchecked exception that carries a QueueLoader as its error information.
 */
package app.music.offline;

import playback2.QueueLoader;

public final class PlaybackException extends RuntimeException {
  public final QueueLoader errorInfo;

  public PlaybackException(QueueLoader errorInfo) {
    this.errorInfo = errorInfo;
  }
}
