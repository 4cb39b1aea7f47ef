/*
 * Terminator for the keyed collections, with type id 9 and no payload; reading it consumes nothing
 * further.
 */
package app.tags;

import java.io.DataInputStream;

public final class EndTag extends Tag {
    /**
     * Two zero bytes for an empty key, then the type id.
     */
    public static final byte[] END_BYTES = {0, 0, 9};

    @Override
    public final int getTypeId() {
        return 9;
    }

    @Override
    public final Object clone() {
        return (EndTag) super.deepCopy();
    }

    @Override
    public final EndTag deepCopy() {
        return (EndTag) super.deepCopy();
    }

    @Override
    public final byte[] serialize() {
        // Returns the shared static array itself, so callers must not modify it.
        return END_BYTES;
    }

    @Override
    public final void readPayload(DataInputStream dataInputStream) {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof EndTag)) {
            return false;
        }
        // All end tags are equal to one another.
        return true;
    }

    @Override
    public final int hashCode() {
        return 31;
    }
}
