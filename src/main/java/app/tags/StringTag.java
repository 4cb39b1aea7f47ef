/*
 * Text tag with type id 2, serialized as the type byte, a two-byte big-endian length and the
 * string's standard UTF-8 bytes. This is not the modified UTF-8 that writeUTF uses for keys in the
 * collection tags.
 */
package app.tags;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class StringTag extends Tag {
    public String value;

    public StringTag() {
    }

    public StringTag(String str) {
        this.value = str;
    }

    @Override
    public final int getTypeId() {
        return 2;
    }

    @Override
    public final Object clone() {
        return (StringTag) super.deepCopy();
    }

    @Override
    public final StringTag deepCopy() {
        return (StringTag) super.deepCopy();
    }

    @Override
    public final byte[] serialize() {
        // value must be set before this call; a null value throws here.
        byte[] bytes = this.value.getBytes(StandardCharsets.UTF_8);
        byte[] bArr = new byte[(bytes.length + 3)];
        bArr[0] = (byte) getTypeId();
        // The high length byte comes first, then the low one; "hi" gives {2, 0, 2, 104, 105}.
        bArr[1] = (byte) (bytes.length >>> 8);
        bArr[2] = (byte) (bytes.length & 255);
        // The payload starts after the three header bytes.
        System.arraycopy(bytes, 0, bArr, 3, bytes.length);
        return bArr;
    }

    @Override
    public final void readPayload(DataInputStream dataInputStream) throws IOException {
        // Reads the same two-byte length prefix, then that many UTF-8 bytes.
        int length = dataInputStream.readUnsignedShort();
        byte[] bytes = new byte[length];
        dataInputStream.readFully(bytes);
        this.value = new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof StringTag)) {
            return false;
        }
        StringTag stringTag = (StringTag) obj;
        String str = this.value;
        // The comparison is null-safe: two null values are equal.
        if (str == null) {
            if (stringTag.value != null) {
                return false;
            }
        } else if (!str.equals(stringTag.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.value;
        // A null value hashes as 0, which gives 31.
        return (str == null ? 0 : str.hashCode()) + 31;
    }
}
