package app.buffer;

import java.nio.ByteBuffer;

import matcher.ExistsMatcher;

/**
 * Each construction ensures the shared ExistsMatcher instance exists, creating it only if still
 * null.
 */
public class BufferReader {

    public ByteBuffer buffer;
    public int offset;
    public int position;
    public int limit;

    public BufferReader() {
        if (ExistsMatcher.instance == null) {
            ExistsMatcher.instance = new ExistsMatcher();
        }
    }


    // Reads the short at the given index from the offset, or 0 once the index reaches the limit.
    public final int readShort(int i) {
        return i < limit ? (int)buffer.getShort(offset + i) : 0;
    }
}
