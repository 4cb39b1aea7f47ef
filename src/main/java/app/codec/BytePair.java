/*
 * Pairs two byte array references; the constructor stores them as passed without copying.
 */
package app.codec;

public final class BytePair {
    public final byte[] first;
    public final byte[] second;

    public BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
