/*
 * Named collection of child tags with type id 8, kept in insertion order. serialize writes the
 * type byte, the entry count, then each key with writeUTF followed by the child's own serialized
 * bytes, and closes with EndTag.END_BYTES. readPayload reads the key and child pairs back and
 * hands each child to NavigationHelper.readTag. Nested containers recurse through the same
 * serialize and readPayload calls, and deepCopy and equals work through the map.
 */
package app.tags;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import helpers.NavigationHelper;

public final class CompoundTag extends Tag {
    /**
     * Keys are Strings and values are Tags; a key seen twice while reading keeps its first
     * position but takes the later tag.
     */
    public LinkedHashMap entries = new LinkedHashMap();

    @Override
    public final int getTypeId() {
        return 8;
    }

    @Override
    public final Object clone() {
        return deepCopy();
    }

    @Override
    public final byte[] serialize() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeByte(getTypeId());
            dataOutputStream.writeInt(this.entries.size());
            for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
                Tag tag = (Tag) entry.getValue();
                dataOutputStream.writeUTF((String) entry.getKey());
                // Each child's bytes carry that child's own type byte first, ahead of its payload.
                dataOutputStream.write(tag.serialize());
            }
            // The end bytes are laid out as an empty writeUTF key (two zero length bytes) followed
            // by 9, EndTag's type id, so the reader takes them as one more key and tag pair.
            dataOutputStream.write(EndTag.END_BYTES);
        } catch (IOException unused) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public final void readPayload(DataInputStream dataInputStream) throws IOException {
        // The stored count is skipped; entries are read until an end tag or the end of the stream.
        dataInputStream.readInt();
        boolean done = false;
        do {
            String readUTF = dataInputStream.readUTF();
            Tag tag = NavigationHelper.readTag(dataInputStream);
            // An end tag stops the loop and is not stored.
            if (tag instanceof EndTag) {
                done = true;
            } else {
                this.entries.put(readUTF, tag);
            }
        } while (!done && dataInputStream.available() > 0);
    }

    @Override
    public final CompoundTag deepCopy() {
        CompoundTag compoundTag = (CompoundTag) super.deepCopy();
        // super.deepCopy copies only the field reference, so a fresh map keeps the copy from
        // sharing entries with the original.
        compoundTag.entries = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
            // Null values stay null; every other value is copied recursively.
            compoundTag.entries.put((String) entry.getKey(), entry.getValue() == null ? null : ((Tag) entry.getValue()).deepCopy());
        }
        return compoundTag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof CompoundTag)) {
            return false;
        }
        CompoundTag compoundTag = (CompoundTag) obj;
        // Map equality compares entries regardless of order, so two compounds holding the same
        // pairs in a different insertion order are equal.
        LinkedHashMap linkedHashMap = this.entries;
        if (linkedHashMap == null) {
            if (compoundTag.entries != null) {
                return false;
            }
        } else if (!linkedHashMap.equals(compoundTag.entries)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        LinkedHashMap linkedHashMap = this.entries;
        // An empty map hashes to 0, which gives 31.
        return (linkedHashMap == null ? 0 : linkedHashMap.hashCode()) + 31;
    }
}
