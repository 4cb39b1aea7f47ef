/*
 * Named collection of child tags with type id 3, laid out like the compound tag but with no entry
 * count. The layout is the type byte, then each key via writeUTF followed by the child's
 * serialized bytes, then EndTag.END_BYTES. readPayload reads key and child pairs through
 * NavigationHelper.readTag until an end tag appears or the stream reports no bytes available.
 * Entries keep insertion order in a LinkedHashMap, and deepCopy copies every child recursively.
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

public final class MapTag extends Tag {
    public LinkedHashMap entries = new LinkedHashMap();

    @Override
    public final int getTypeId() {
        return 3;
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
            for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
                Tag tag = (Tag) entry.getValue();
                dataOutputStream.writeUTF((String) entry.getKey());
                dataOutputStream.write(tag.serialize());
            }
            // The closing bytes read back as an empty key followed by type id 9, which ends the
            // read loop.
            dataOutputStream.write(EndTag.END_BYTES);
        } catch (IOException unused) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public final void readPayload(DataInputStream dataInputStream) throws IOException {
        boolean done;
        do {
            done = false;
            String readUTF = dataInputStream.readUTF();
            Tag tag = NavigationHelper.readTag(dataInputStream);
            // The end tag is dropped rather than stored under its empty key.
            if (tag instanceof EndTag) {
                done = true;
            } else {
                // A repeated key replaces the earlier tag but keeps its original position.
                this.entries.put(readUTF, tag);
            }
        } while (!done && dataInputStream.available() > 0);
    }

    @Override
    public final MapTag deepCopy() {
        MapTag mapTag = (MapTag) super.deepCopy();
        // Replaces the map reference that the shallow clone would otherwise share with the
        // original.
        mapTag.entries = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
            mapTag.entries.put((String) entry.getKey(), entry.getValue() == null ? null : ((Tag) entry.getValue()).deepCopy());
        }
        return mapTag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof MapTag)) {
            return false;
        }
        MapTag mapTag = (MapTag) obj;
        // Map equality ignores order here, as it does for the compound tag.
        LinkedHashMap linkedHashMap = this.entries;
        if (linkedHashMap == null) {
            if (mapTag.entries != null) {
                return false;
            }
        } else if (!linkedHashMap.equals(mapTag.entries)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        LinkedHashMap linkedHashMap = this.entries;
        return (linkedHashMap == null ? 0 : linkedHashMap.hashCode()) + 31;
    }
}
