/*
 * Exception holding a message plus a separate integer errorCode.
 */
package app.music.offline;

public final class ErrorCodeException extends Exception {
  public final int errorCode;

  public ErrorCodeException(String cause, int err) {
    super(cause);
    errorCode = err;
  }
}
