/*
 * Ordered list of unnamed tags with type id 10. serialize writes the type byte, the element count
 * as a four-byte int, then each element's own serialized bytes back to back, with no keys and no
 * end marker. readPayload reads that count and then exactly that many tags through
 * NavigationHelper.readTag. deepCopy rebuilds the list from recursive copies of each element.
 */
package app.tags;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import helpers.NavigationHelper;

public final class TagList extends Tag {
    public List<Tag> tags = new ArrayList();

    @Override
    public final int getTypeId() {
        return 10;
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
            dataOutputStream.writeInt(this.tags.size());
            for (Tag serialize : this.tags) {
                // Elements may be of different tag types, since each one carries its own type
                // byte.
                dataOutputStream.write(serialize.serialize());
            }
        } catch (IOException unused) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public final void readPayload(DataInputStream dataInputStream) throws IOException {
        int readInt = dataInputStream.readInt();
        // A negative count would otherwise give zero loop passes and an empty list, so it is
        // rejected as corrupt input.
        if (readInt < 0) {
            throw new IOException("Negative list size: " + readInt);
        }
        // Replaces the list rather than appending to it, so any existing elements are discarded.
        this.tags = new ArrayList();
        for (int i = 0; i < readInt; i++) {
            this.tags.add(NavigationHelper.readTag(dataInputStream));
        }
    }

    @Override
    public final TagList deepCopy() {
        TagList tagList = (TagList) super.deepCopy();
        // Cloning and then clearing gives the copy its own ArrayList; the cast requires tags to be
        // an ArrayList.
        tagList.tags = (List) ((ArrayList) this.tags).clone();
        tagList.tags.clear();
        for (Tag deepCopy : this.tags) {
            // Each element is copied recursively.
            tagList.tags.add(deepCopy.deepCopy());
        }
        return tagList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TagList)) {
            return false;
        }
        TagList tagList = (TagList) obj;
        // List equality depends on element order, unlike the keyed tags.
        List<Tag> list = this.tags;
        if (list == null) {
            if (tagList.tags != null) {
                return false;
            }
        } else if (!list.equals(tagList.tags)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        List<Tag> list = this.tags;
        return (list == null ? 0 : list.hashCode()) + 31;
    }
}
