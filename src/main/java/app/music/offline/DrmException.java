/*
 * Exception whose message embeds a numeric DRM error code.
 */
package app.music.offline;

public final class DrmException extends Exception {
    public DrmException(int errCode) {
        super("DRM Error: " + errCode);
    }
}
