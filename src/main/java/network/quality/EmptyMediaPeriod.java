/*
 * Stands in for a period that has nothing to play: preparing it always throws the stored error
 * code. Its queries return fixed sentinel values.
 */
package network.quality;

import app.music.offline.InvalidQueueItemException;

/**
 * Media period without tracks that reports its error code as the prepare error.
 */
public final class EmptyMediaPeriod implements v4.d_2 {
    public final int errorCode;

    public EmptyMediaPeriod(final int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Throws on every call, carrying errorCode.
     */
    @Override
    public final void a() throws InvalidQueueItemException {
        throw new InvalidQueueItemException(errorCode);
    }

    @Override
    public final v4.l_2 b() {
        return v4.l_2.d;
    }

    @Override
    public final void b(long positionUs) {
        // do nothing
    }

    /**
     * Returns Long.MIN_VALUE + 1, the same value as c(long) and g.
     */
    @Override
    public final long c() {
        return -9223372036854775807L;
    }

    @Override
    public final long c(long positionUs) {
        return -9223372036854775807L;
    }

    @Override
    public final long d() {
        return -1;
    }

    @Override
    public final long e() {
        return -1;
    }

    @Override
    public final boolean e(long positionUs) {
        return false;
    }

    @Override
    public final long g(
            h5.e_2[] selections,
            boolean[] mayRetainStreamFlags,
            v4.h_2[] streams,
            boolean[] streamResetFlags,
            long positionUs) {
        return -9223372036854775807L;
    }

    /**
     * Calls the callback back synchronously with this instance, before r returns.
     */
    @Override
    public final void r(v4.d_2.a_2 callback, long positionUs) {
        callback.m(this);
    }
}
