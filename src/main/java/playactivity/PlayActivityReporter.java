/*
 * Stores playback events as rows in the local "pafevents" SQLite table and later uploads them in
 * one batch. insertEvent turns each event into a row; UUIDs become 16 raw bytes and the track-info
 * map is Java-serialized. sendEvents reads every row back into events, has buildPayload write them
 * as gzip-compressed JSON, POSTs that, and clears the table only on HTTP 200. The two fields hold
 * different types depending on the constructor: an AuthConfig and a database helper for reporting,
 * two lists for addFirst/addSecond/build, or a String and a Bundle for b. Each method casts the
 * fields to the types it needs.
 */
package playactivity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonWriter;

import com.google.android.gms.internal.ads.b70;
import com.google.android.gms.internal.ads.bs0;
import com.google.android.gms.internal.ads.ge0;
import com.google.android.gms.internal.ads.gj2;
import com.google.android.gms.internal.ads.vg2;
import com.google.android.gms.internal.ads.xg2;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import playback.AuthConfig;
import playback.ConfigProvider;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/**
 * Records play activity events. Stores events in a local sqlite database, creates payload and sends data to the appropriate endpoint.
 */
public final class PlayActivityReporter implements b70, bs0 {
    /**
     * Holds an AuthConfig in reporting mode, the first List in list mode, or a String for b; the
     * wrong kind for a called method makes its cast throw ClassCastException.
     */
    public final Object auth;
    /**
     * Holds the EventsDatabaseHelper in reporting mode, the second List in list mode, or a Bundle
     * for b.
     */
    public final Object dbHelper;

    /**
     * Reporting mode: the same AuthConfig supplies the upload headers and tokens and is also given
     * to the database helper.
     */
    public PlayActivityReporter(AuthConfig authToken) {
        auth = authToken;
        dbHelper = new EventsDatabaseHelper(authToken);
    }

    /**
     * List mode. A zero capacity stores Collections.emptyList(), which is immutable, so the
     * matching add method then throws UnsupportedOperationException; a nonzero capacity only
     * presizes an ArrayList that still grows past it.
     */
    public PlayActivityReporter(int firstCapacity, int secondCapacity) {
        auth = firstCapacity == 0 ? Collections.emptyList() : new ArrayList<>(firstCapacity);
        dbHelper = secondCapacity == 0 ? Collections.emptyList() : new ArrayList<>(secondCapacity);
    }

    /**
     * Stores both values as given, with no type check; the later casts decide which methods can be
     * used.
     */
    public PlayActivityReporter(Object first, Object second) {
        auth = first;
        dbHelper = second;
    }

    /**
     * Store a play activity event in the local database
     * @param event a filled PlayActivityEvent to store
     */
    public final void insertEvent(PlayActivityEvent event) {
        // A null event is dropped without touching the database.
        if (event == null) {
            return;
        }

        String.format("Recording play activity event: %s", event);

        // Opening the database happens outside the try, so a failure to open it reaches the
        // caller; failures after this point are swallowed below and the event is lost.
        SQLiteDatabase db = ((EventsDatabaseHelper) dbHelper).getWritableDatabase();
        try {
            // build event row
            ContentValues row = new ContentValues();
            // Each value is read back by column name in sendEvents, so names here and there must
            // stay identical.
            row.put("containerType", event.containerType);
            row.put("containerAdamId", event.containerAdamId);
            row.put("containerCloudAlbumId", event.containerCloudAlbumId);
            row.put("playlistCloudId", event.playlistCloudId);
            row.put("playlistGlobalId", event.playlistGlobalId);
            row.put("playlistVersionHash", event.playlistVersionHash);
            row.put("stationId", event.stationId);
            row.put("stationHash", event.stationHash);
            row.put("itemType", event.itemType);
            row.put("itemMediaType", event.itemMediaType);
            row.put("itemCloudId", event.itemCloudId);
            row.put("itemPurchaseId", event.itemPurchaseId);
            row.put("itemSubscriptionId", event.itemSubscriptionId);
            row.put("itemLyricsId", event.itemLyricsId);
            row.put("itemDuration", event.itemDuration);
            row.put("itemStartPosition", event.itemStartPosition);
            row.put("itemEndPosition", event.itemEndPosition);
            row.put("eventType", event.eventType);
            row.put("eventEndReasonType", event.eventEndReasonType);
            row.put("eventReasonHintType", event.eventReasonHintType);
            // Booleans go into integer columns; sendEvents treats any value above zero as true.
            row.put("offline", event.offline);
            row.put("subscriptionEnabled", event.subscriptionEnabled);
            row.put("featureName", event.featureName);
            row.put("storeFrontId", event.storeFrontId);
            row.put("persistentId", event.persistentId);
            row.put("timestamp", event.timestamp);
            row.put("timeZoneOffset", event.timeZoneOffset);
            row.put("privateEnabled", event.privateEnabled);
            row.put("recommendationId", event.recommendationId);
            row.put("timedMetadata", event.timedMetadata);

            // universal id
            UUID u = event.universalId;
            if (u == null) {
                // A null UUID becomes SQL NULL, which sendEvents skips, leaving the rebuilt
                // event's universalId unset.
                row.putNull("universalId");
            } else {
                // ByteBuffer is big-endian, so the blob holds the high 8 bytes and then the low 8
                // bytes; sendEvents reads the two longs back in that same order.
                ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
                bb.putLong(u.getMostSignificantBits());
                bb.putLong(u.getLeastSignificantBits());
                row.put("universalId", bb.array());
            }

            // add track info data
            Map<String, Object> trackInfo = event.trackInfo;
            if (trackInfo == null) {
                row.putNull("trackInfo");
            } else {
                // Java serialization needs the map and every value to be Serializable, or
                // writeObject throws and the catch below drops the whole event.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                new ObjectOutputStream(bos).writeObject(trackInfo);
                row.put("trackInfo", bos.toByteArray());
            }

            // add bundle identifier
            row.put("clientAppPackageName", event.clientAppPackageName);
            row.put("clientAppVersion", event.clientAppVersion);

            // insert row
            db.insertOrThrow("pafevents", null, row);

        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Gathers all stored events from the database, generates the proper payload, and sends. If the server responds with HTTP 200,
     * the local database is cleared.
     */
    public final void sendEvents() {
        // retrieve all events
        SQLiteDatabase sqliteDB = ((EventsDatabaseHelper) dbHelper).getReadableDatabase();
        // Every stored row is read. Rows stay in the table until a 200 response deletes them, so a
        // failed upload is retried with the same rows on the next call.
        Cursor cursor = sqliteDB.rawQuery("SELECT * FROM pafevents", null);
        // The row count only presizes the list; skipped rows make it shorter.
        ArrayList<PlayActivityEvent> events = new ArrayList<>(cursor.getCount());
        try {

            // On an empty table moveToFirst returns false, the list stays empty, and the method
            // returns before any network work.
            if (cursor.moveToFirst()) {
                // loop through query results, create event, and add to list
                do {
                    // A fresh builder for each row keeps values from one row from leaking into the
                    // next.
                    PlayActivityEventBuilder builder = new PlayActivityEventBuilder();
                    try {

                    builder.containerType = cursor.getInt(cursor.getColumnIndex("containerType"));
                    builder.containerAdamId = cursor.getLong(cursor.getColumnIndex("containerAdamId"));
                    builder.containerCloudAlbumId = cursor.getString(cursor.getColumnIndex("containerCloudAlbumId"));
                    builder.playlistCloudId = cursor.getLong(cursor.getColumnIndex("playlistCloudId"));
                    builder.playlistGlobalId = cursor.getString(cursor.getColumnIndex("playlistGlobalId"));
                    builder.playlistVersionHash = cursor.getString(cursor.getColumnIndex("playlistVersionHash"));
                    builder.stationId = cursor.getString(cursor.getColumnIndex("stationId"));
                    builder.stationHash = cursor.getString(cursor.getColumnIndex("stationHash"));
                    builder.itemType = cursor.getInt(cursor.getColumnIndex("itemType"));
                    builder.itemMediaType = cursor.getInt(cursor.getColumnIndex("itemMediaType"));
                    builder.itemCloudId = cursor.getLong(cursor.getColumnIndex("itemCloudId"));
                    builder.itemPurchaseId = cursor.getInt(cursor.getColumnIndex("itemPurchaseId"));
                    builder.itemSubscriptionId = cursor.getInt(cursor.getColumnIndex("itemSubscriptionId"));
                    builder.itemLyricsId = cursor.getString(cursor.getColumnIndex("itemLyricsId"));
                    builder.itemDuration = cursor.getLong(cursor.getColumnIndex("itemDuration"));

                    // if reported start position is negative, just make it 0
                    long startPosition = cursor.getLong(cursor.getColumnIndex("itemStartPosition"));
                    // A stored start of -250 is sent as 0. End positions are passed through
                    // unchanged.
                    if (startPosition < 0) {
                        startPosition = 0;
                    }
                    builder.itemStartPosition = startPosition;

                    builder.itemEndPosition = cursor.getLong(cursor.getColumnIndex("itemEndPosition"));
                    builder.eventType = cursor.getInt(cursor.getColumnIndex("eventType"));
                    builder.eventEndReasonType = cursor.getInt(cursor.getColumnIndex("eventEndReasonType"));
                    builder.eventReasonHintType = cursor.getInt(cursor.getColumnIndex("eventReasonHintType"));
                    // Integer columns become booleans, matching how insertEvent stored them.
                    builder.offline = (cursor.getInt(cursor.getColumnIndex("offline")) > 0);
                    builder.subscriptionEnabled = (cursor.getInt(cursor.getColumnIndex("subscriptionEnabled")) > 0);
                    builder.featureName = cursor.getString(cursor.getColumnIndex("featureName"));
                    builder.storeFrontId = cursor.getString(cursor.getColumnIndex("storeFrontId"));
                    builder.persistentId = cursor.getLong(cursor.getColumnIndex("persistentId"));
                    builder.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    builder.timeZoneOffset = cursor.getInt(cursor.getColumnIndex("timeZoneOffset"));
                    builder.privateEnabled = (cursor.getInt(cursor.getColumnIndex("privateEnabled")) > 0);
                    builder.recommendationId = cursor.getString(cursor.getColumnIndex("recommendationId"));
                    builder.timedMetadata = cursor.getBlob(cursor.getColumnIndex("timedMetadata"));

                    // process universal id, if non-null
                    byte[] uuidBytes = cursor.getBlob(cursor.getColumnIndex("universalId"));
                    if (uuidBytes != null) {
                        UUID u = null;
                        // A blob that is not exactly 16 bytes still sets universalId explicitly to
                        // null instead of throwing.
                        if (uuidBytes.length == 16) {
                            ByteBuffer byteBuffer = ByteBuffer.wrap(uuidBytes);
                            u = new UUID(byteBuffer.getLong(), byteBuffer.getLong());
                        }
                        builder.universalId = u;
                    }

                    // process track info, if present
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("trackInfo"));
                    // Reverses the serialization in insertEvent; a blob that cannot be read
                    // throws, and only this row is skipped by the inner catch.
                    if (bytes != null) {
                        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                        builder.trackInfo = (Map<String, Object>) new ObjectInputStream(bais).readObject();
                    }

                    builder.clientAppPackageName = cursor.getString(cursor.getColumnIndex("clientAppPackageName"));
                    builder.clientAppVersion = cursor.getString(cursor.getColumnIndex("clientAppVersion"));

                    events.add(new PlayActivityEvent(builder));
                    } catch (Exception e) {
                        // A row that fails to parse is skipped, and the loop continues.
                        e.toString();
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure moving the cursor ends the loop. Events already added to the list are still sent
            // below.
            e.toString();
        }finally {
            // The cursor is closed whether the rows parsed fully, partly or not at all.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        // With nothing parsed, no request is made and no rows are deleted.
        if (events.isEmpty()) {
            return;
        }

        String.format("Sending %d play activity events", events.size());
        // send events to server
        HttpURLConnection connection = null;
        OutputStream outputStream = null;

        try {
            // get payload
            byte[] payload = buildPayload(events, (ConfigProvider) auth);

            // open connection
            URL url = new URL("https://universal-activity-service.itunes.apple.com/play");
            // Firebase Performance's instrument wraps the connection for network monitoring; the
            // cast back to HttpURLConnection is needed for the HTTP-specific calls below.
            connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setRequestMethod("POST");
            // Both timeouts are in milliseconds, so each is 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            // set request headers
            connection.setRequestProperty("User-Agent", ((AuthConfig) auth).userAgent);
            connection.setRequestProperty("Content-Type", "application/json");
            // The body is JSON compressed by buildPayload's GZIP stream, so the content type
            // describes the JSON and this header names the compression.
            connection.setRequestProperty("Content-Encoding", "gzip");
            // The developer and user tokens are sent both as headers here and inside every event
            // in the body.
            connection.addRequestProperty("Authorization", "Bearer " + ((AuthConfig) auth).getDeveloperToken());
            connection.addRequestProperty("X-Apple-Music-User-Token", ((AuthConfig) auth).getUserToken());

            // prepare the connection for sending output
            connection.setDoOutput(true);
            // Only the status code is used; no response body is read.
            connection.setDoInput(false);
            // The declared length is the exact byte count of the compressed payload, so the body
            // is streamed without chunking and writing any other number of bytes fails.
            connection.setFixedLengthStreamingMode(payload.length);

            // write data
            outputStream = connection.getOutputStream();
            outputStream.write(payload);
            // Closing the stream completes the request body before the status is read; the finally
            // block closes it again if an exception skipped this line.
            outputStream.close();

            // get response code
            int responseCode = connection.getResponseCode();

            // if successful, delete all stored events
            if (responseCode == 200) {
                // Only exactly 200 clears the table; any other status, including other 2xx codes,
                // keeps every row for the next call. Null where-arguments make delete remove all
                // rows.
                try {
                    ((EventsDatabaseHelper) dbHelper).getWritableDatabase().delete("pafevents", null, null);
                } catch (Exception e) {
                    // ignore
                }
            }
        } catch (Exception e) {
            // Network, timeout and payload failures end the call quietly with the stored rows
            // kept.
            return;
        } finally {
            // ensure we close everything
            if (outputStream != null) {
                try {
                    // Close and disconnect errors are ignored so cleanup cannot replace the
                    // method's outcome.
                    outputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Writes {"client_id":"ANDROID","event_type":"SDK_PLAY","data":[...]} with one object per
     * event and returns it as gzip bytes. auth is cast to AuthConfig below, so the argument must
     * be one.
     */
    public static byte[] buildPayload(ArrayList<PlayActivityEvent> events, ConfigProvider auth) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        // The JSON passes through a UTF-8 writer, a buffer, the GZIP compressor and into the
        // in-memory array, so the returned bytes are compressed.
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(new BufferedOutputStream(gos), "UTF-8"));

        // top level
        writer.beginObject();

        writer.name("client_id")
                .value("ANDROID");

        writer.name("event_type")
                .value("SDK_PLAY");

        writer.name("data");
        {
            writer.beginArray();
            {
                // add an object for each event
                for (PlayActivityEvent event : events) {
                    writer.beginObject();
                    {

                        writer.name("event-type")
                                .value(event.eventType);

                        writer.name("ids");
                        {
                            long itemPurchasedAdamId = event.itemPurchaseId;
                            Long itemSubscriptionAdamId = event.itemSubscriptionId;
                            Long itemCloudId = event.itemCloudId;

                            writer.beginObject();
                            {
                                // A station container sends only radio-adam-id, and it is written
                                // even when zero; item type 8 sends only auc-adam-id. For other
                                // items each nonzero id is added, e.g. item type 11 with purchase
                                // 0, subscription 42 and cloud 7 gives show-adam-id 42,
                                // subscription-adam-id 42 and cloud-id 7.
                                if (event.containerType == 1) {//station
                                    writer.name("radio-adam-id").value(itemSubscriptionAdamId);
                                } else if (event.itemType == 8) {
                                    writer.name("auc-adam-id").value(itemSubscriptionAdamId);
                                } else {
                                    if (event.itemType == 11) {
                                        writer.name("show-adam-id").value(itemSubscriptionAdamId);
                                    }
                                    if (itemPurchasedAdamId != 0) {
                                        writer.name("purchased-adam-id").value(itemPurchasedAdamId);
                                    }
                                    if (itemSubscriptionAdamId != 0) {
                                        writer.name("subscription-adam-id").value(itemSubscriptionAdamId);
                                    }
                                    if (itemCloudId != 0) {
                                        writer.name("cloud-id").value(itemCloudId);
                                    }
                                }
                            }

                            writer.endObject();
                        }

                        int containerType = event.containerType;
                        // Container type 0 omits container-ids entirely; container-type is still
                        // written below as 0.
                        if (containerType != 0) {
                            writer.name("container-ids");
                            {
                                writer.beginObject();

                                long containerAdamId = event.containerAdamId;
                                // Types outside 1 to 5 produce an empty container-ids object.
                                switch (containerType) {
                                    case 1:
                                        // A null station id is written as JSON null because
                                        // JsonWriter.value(String) writes null for null.
                                        writer.name("station-id").value(event.stationId);
                                        String stationHash = event.stationHash;
                                        if (stationHash != null) {
                                            writer.name("station-hash").value(stationHash);
                                        }
                                        break;
                                    case 2:
                                        long containerCloudId = event.playlistCloudId;
                                        // A nonzero cloud playlist id takes precedence; the global
                                        // id is only sent when it is 0, and is written as null if
                                        // it is also missing.
                                        if (containerCloudId != 0) {
                                            writer.name("cloud-playlist-id").value(containerCloudId);
                                        } else {
                                            writer.name("global-playlist-id").value(event.playlistGlobalId);
                                        }
                                        String containerVersionHash = event.playlistVersionHash;
                                        if (containerVersionHash != null && !containerVersionHash.isEmpty()) {
                                            writer.name("playlist-version-hash").value(containerVersionHash);
                                        }
                                        break;
                                    case 3:
                                        // Album ids are sent only when nonzero, while artist and
                                        // season ids in cases 4 and 5 are sent even when zero.
                                        if (containerAdamId != 0) {
                                            writer.name("album-adam-id").value(containerAdamId);
                                        }
                                        String cloudAlbumId = event.containerCloudAlbumId;
                                        if (cloudAlbumId != null) {
                                            writer.name("cloud-album-id").value(cloudAlbumId);
                                        }
                                        break;
                                    case 4:
                                        writer.name("artist-adam-id").value(containerAdamId);
                                        break;
                                    case 5:
                                        writer.name("season-id").value(containerAdamId);
                                        break;
                                    default:
                                }

                                writer.endObject();
                            }
                        }

                        // Event type 1 gets only the reason hint; every other type gets the end
                        // position and end reason below instead, so each event carries one group
                        // or the other.
                        if (event.eventType == 1) {
                            writer.name("event-reason-hint-type")
                                    .value(event.eventReasonHintType);
                        }

                        writer.name("container-type")
                                .value(containerType);

                        // device-name is always sent as an empty string.
                        writer.name("device-name")
                                .value("");

                        long duration = event.itemDuration;
                        // A duration of zero or less is left out of the event.
                        if (duration > 0) {
                            writer.name("media-duration-in-milliseconds")
                                    .value(duration);
                        }

                        if (event.eventType != 1) {
                            writer.name("end-position-in-milliseconds")
                                    .value(event.itemEndPosition);

                            writer.name("end-reason-type")
                                    .value(event.eventEndReasonType);
                        }

                        writer.name("feature-name")
                                .value(event.featureName);

                        writer.name("media-type")
                                .value(event.itemMediaType);

                        // Measured when the payload is built, so a retried event reports a larger
                        // age: played at 1,000,000 and sent at 1,030,000 gives 30000.
                        writer.name("milliseconds-since-play")
                                .value(System.currentTimeMillis() - event.timestamp);

                        writer.name("offline")
                                .value(event.offline);

                        // source-type is always the constant 0.
                        writer.name("source-type")
                                .value(0L);

                        writer.name("start-position-in-milliseconds")
                                .value(event.itemStartPosition);

                        writer.name("type")
                                .value(event.itemType);

                        // The offset is treated as milliseconds; integer division truncates toward
                        // zero, so 19,800,000 becomes 19800 and -12,600,000 becomes -12600.
                        writer.name("utc-offset-in-seconds")
                                .value(event.timeZoneOffset / 1000);

                        writer.name("sb-enabled")
                                .value(event.subscriptionEnabled);

                        // The value comes from universalId as a UUID string, with JSON null when
                        // it is absent.
                        writer.name("persistent-id")
                                .value(event.universalId == null ? null : event.universalId.toString());

                        String recommendationId = event.recommendationId;
                        if (recommendationId != null) {
                            writer.name("reco-data")
                                    .value(recommendationId);
                        }

                        Map<String, Object> trackInfo = event.trackInfo;
                        // An empty map is left out. Keys become strings via toString; strings,
                        // numbers and booleans keep their JSON types, and null or any other value
                        // is written as null.
                        if (trackInfo != null && !trackInfo.isEmpty()) {
                            writer.name("track-info");
                            {
                                writer.beginObject();

                                for (Object keyObj : trackInfo.keySet()) {
                                    writer.name(keyObj.toString());
                                    Object value = trackInfo.get(keyObj);
                                    if (value == null) {
                                        writer.nullValue();
                                    } else if (value instanceof String) {
                                        writer.value((String)value);
                                    } else if (value instanceof Number) {
                                        writer.value((Number)value);
                                    } else if (value instanceof Boolean) {
                                        writer.value((Boolean)value);
                                    } else {
                                        writer.nullValue();
                                    }
                                }

                                writer.endObject();
                            }
                        }

                        byte[] timedMetadata = event.timedMetadata;
                        if (timedMetadata != null) {
                            // Base64.DEFAULT inserts a line break after every 76 output characters
                            // and at the end; JsonWriter escapes them inside the string.
                            writer.name("timed-metadata")
                                    .value(Base64.encodeToString(timedMetadata, Base64.DEFAULT));
                        }

                        // build-version reuses the user agent string sent in the request header.
                        writer.name("build-version").value(((AuthConfig) auth).userAgent);
                        writer.name("private-enabled").value(event.privateEnabled);
                        writer.name("bundle-id").value(event.clientAppPackageName);
                        writer.name("bundle-version").value(event.clientAppVersion);
                        writer.name("developer-token").value(((AuthConfig) auth).getDeveloperToken());
                        writer.name("user-token").value(((AuthConfig) auth).getUserToken());
                    }
                    writer.endObject();
                }
            }
            writer.endArray();
        }

        writer.endObject();
        // flush pushes buffered text into the compressor and finish writes the gzip trailer, so
        // bos holds a complete stream before toByteArray reads it.
        writer.flush();
        gos.finish();
        writer.close();

        return bos.toByteArray();
    }

    @Override
    public final void b(ge0 receiver) {
        // Needs the (Object, Object) constructor with a String first and a Bundle second; any
        // other field types make these casts throw.
        receiver.Y2("am", (String) auth, (Bundle) dbHelper);
    }

    /**
     * Needs list mode with a nonzero second capacity; otherwise the cast or the add throws.
     */
    public final void addSecond(xg2 item) {
        ((List) dbHelper).add(item);
    }

    /**
     * Needs list mode with a nonzero first capacity; otherwise the cast or the add throws.
     */
    public final void addFirst(xg2 item) {
        ((List) auth).add(item);
    }

    public final vg2 build() {
        // Passes the two lists held in the fields to vg2, first list first, including any items
        // added so far.
        return new vg2((List) auth, (List) dbHelper);
    }

    @Override
    public final void zza(Object value) {
        // Only casts the value to gj2, so anything of another type throws ClassCastException;
        // nothing else is done with it.
        gj2 result = (gj2) value;
    }

}
