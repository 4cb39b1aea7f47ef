/*
 * Tag with type id 6 and no payload. It serializes to the single byte {6}, reads nothing, and all
 * instances are equal with hash 31.
 */
package app.tags;

import java.io.DataInputStream;

public final class TerminatorTag extends Tag {
    @Override
    public final int getTypeId() {
        return 6;
    }

    @Override
    public final Object clone() {
        return (TerminatorTag) super.deepCopy();
    }

    @Override
    public final TerminatorTag deepCopy() {
        return (TerminatorTag) super.deepCopy();
    }

    @Override
    public final byte[] serialize() {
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
        if (!(obj instanceof TerminatorTag)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 31;
    }
}
