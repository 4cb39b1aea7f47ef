/*
 * Reads one tag from a stream: an unsigned type byte selects which Tag class to create, then that
 * tag reads its own payload.
 */
package helpers;

import java.io.DataInputStream;
import java.io.IOException;

import app.tags.BoolTag;
import app.tags.CompoundTag;
import app.tags.DoubleTag;
import app.tags.EndTag;
import app.tags.MapTag;
import app.tags.MarkerTag;
import app.tags.StringTag;
import app.tags.Tag;
import app.tags.TagList;
import app.tags.TerminatorTag;

/** Reads one tag of the tagged binary format: its type byte, then its payload. */
public final class NavigationHelper {
    private NavigationHelper() {}

    public static Tag readTag(DataInputStream in) throws IOException {
        // readUnsignedByte gives 0 to 255 and throws EOFException at the end of the stream.
        int type = in.readUnsignedByte();
        Tag tag;
        switch (type) {
            case 0: tag = new DoubleTag(); break;
            case 1: tag = new BoolTag(); break;
            case 2: tag = new StringTag(); break;
            case 3: tag = new MapTag(); break;
            case 5: tag = new MarkerTag(); break;
            case 6: tag = new TerminatorTag(); break;
            case 8: tag = new CompoundTag(); break;
            case 9: tag = new EndTag(); break;
            case 10: tag = new TagList(); break;
            // Codes not listed, such as 4, 7 or anything above 10, fail with IOException before
            // any payload byte is consumed.
            default: throw new IOException("Unknown tag type " + type);
        }
        tag.readPayload(in);
        return tag;
    }
}
