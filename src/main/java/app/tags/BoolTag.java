/*
 * Tag for a boolean value with type id 1. serialize writes the type byte followed by the value,
 * while readPayload reads only the value byte and not the type byte.
 */
package app.tags;

import java.io.DataInputStream;
import java.io.IOException;

public final class BoolTag extends Tag {
    public boolean value;

    @Override
    public final int getTypeId() {
        return 1;
    }

    @Override
    public final Object clone() {
        return (BoolTag) super.deepCopy();
    }

    @Override
    public final BoolTag deepCopy() {
        return (BoolTag) super.deepCopy();
    }

    @Override
    public final byte[] serialize() {
        // The result is always two bytes: true gives {1, 1} and false gives {1, 0}.
        return new byte[]{(byte) getTypeId(), (byte) (this.value ? 1 : 0)};
    }

    @Override
    public final void readPayload(DataInputStream dataInputStream) throws IOException {
        // readBoolean treats any nonzero byte as true.
        this.value = dataInputStream.readBoolean();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof BoolTag)) {
            return false;
        }
        if (this.value != ((BoolTag) obj).value) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses Boolean's hash constants, so true gives 1262 and false gives 1268.
        return (this.value ? 1231 : 1237) + 31;
    }
}
