/*
 * Holds the metadata of one offline asset and fills it from an XML stream of key elements, each
 * followed by a value element. The default constructor seeds protection 1, store id 0 and flavor
 * "HQ". parseXml first gathers every key/value pair into a map and only then overwrites storeId,
 * protectionType, flavor and fileSize and adds entries to the three key tables. A key that is
 * absent or holds the wrong type yields 0 or null rather than keeping the earlier value. title,
 * flagged, contentUrl and contentId are not touched by parseXml.
 */
package app.music.offline;

import android.util.SparseArray;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;

import collection.SizedMap;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import xmlutil.XmlValueReader;

public final class AssetMetadata {

    /* ===== Fields ===== */
    public static final byte[] EMPTY_BYTES = new byte[0];
    public long storeId;
    public String flavor;
    public int protectionType;
    /**
     * Stays -1 until parseXml runs, which writes 0 when no long file-size entry is present.
     */
    public long fileSize = -1;
    public boolean flagged;
    public String title;

    public String contentUrl;
    public String contentId;


    /**
     * Indexed by the integer after the three-character prefix, e.g. key "s1-7" is stored at index
     * 7.
     */
    public final SparseArray<byte[]> streamKeys1;
    public final SparseArray<byte[]> streamKeys2;
    public final SparseArray<byte[]> dpKeys;

    /**
     * Creates a metadata object with default values, to be filled in by {@link #parseXml}.
     */
    public AssetMetadata() {
        this(1,  0, "HQ");
    }
    public AssetMetadata(int prot, long songId, String flav) {
        this.storeId = songId;
        this.flavor = flav;
        this.protectionType = prot;
        this.flagged = false;
        streamKeys1 = new SparseArray<>(1);
        streamKeys2 = new SparseArray<>(1);
        dpKeys = new SparseArray<>(1);
        this.contentUrl = ""; this.contentId = "";
    }
    /**
     * Parsing completes before any field is assigned, so an XmlPullParserException (rethrown as
     * IOException) leaves the object unchanged. The stream is not closed here; the caller owns it.
     */
    public final void parseXml(FileInputStream fis) throws IOException {
        SizedMap<String, Object> map = new SizedMap<>();
        try {
            XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(fis, "UTF-8");
            int event = parser.getEventType();
            String key = null;
            Object value;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("key".equals(parser.getName())) {
                        // The key element's text becomes the pending key, and every later non-key
                        // start tag is read as a value and put under it. A value seen before any
                        // key is dropped.
                        key = parser.nextText();
                    } else {
                        value = XmlValueReader.readValue(parser);
                        if (key != null) {
                            map.put(key, value);
                        }
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException exception) {
            throw new IOException(exception);
        }

        Object value = map.getOrDefault("store-id", null);
        if ((value == null) || !(value instanceof Long)) storeId = 0L;
        else storeId = (long) value;

        value = map.getOrDefault("protection-type", null);
        if ((value == null) || !(value instanceof Integer)) protectionType = 0;
        else protectionType = (int) value;

        value = map.getOrDefault("flavor", null);
        if ((value == null) || !(value instanceof String)) flavor = null;
        else flavor = (String) value;

        value = map.getOrDefault("file-size", null);
        if ((value == null) || !(value instanceof Long)) fileSize = 0L;
        else fileSize = (long) value;

        // the file extension is read but not used
        value = map.getOrDefault("file-extension", null);
        String fileExtension = ((value == null) || !(value instanceof String)) ? null : (String) value;

        for (String k: map.keySet()) {
            if (k.startsWith("s1-")) {
                // parseInt throws NumberFormatException for a suffix that is not an int, e.g.
                // "s1-x", and parseXml does not catch it.
                int id = Integer.parseInt(k.substring(3));
                value = map.getOrDefault(k, null);
                byte[] key = ((value != null) && (value instanceof byte[])) ? (byte[]) value : EMPTY_BYTES;
                streamKeys1.put(id, key);

            } else if (k.startsWith("s2-")) {
                int id = Integer.parseInt(k.substring(3));
                value = map.getOrDefault(k, null);
                byte[] key = ((value != null) && (value instanceof byte[])) ? (byte[]) value : EMPTY_BYTES;
                streamKeys2.put(id, key);

            } else if (k.startsWith("dp-")) {
                int id = Integer.parseInt(k.substring(3));
                value = map.getOrDefault(k, null);
                // Unlike the s1- and s2- tables, a dp- entry whose value is not a byte array is
                // stored as null.
                byte[] key = ((value != null) && (value instanceof byte[])) ? (byte[]) value : null;
                dpKeys.put(id, key);
            }
        }
    }
}
