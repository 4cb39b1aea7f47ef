/*
 * Tag with type id 5 and no payload. It serializes to that single byte, reads nothing, and every
 * instance equals every other with hash 31.
 */
package app.tags;

import java.io.DataInputStream;

public final class MarkerTag extends Tag {
    @Override
    public final int getTypeId() {
        return 5;
    }

    @Override
    public final Object clone() {
        return (MarkerTag) super.deepCopy();
    }

    @Override
    public final MarkerTag deepCopy() {
        return (MarkerTag) super.deepCopy();
    }

    @Override
    public final byte[] serialize() {
        // One byte in all: {5}.
        return new byte[]{(byte) getTypeId()};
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
        if (!(obj instanceof MarkerTag)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 31;
    }
}
