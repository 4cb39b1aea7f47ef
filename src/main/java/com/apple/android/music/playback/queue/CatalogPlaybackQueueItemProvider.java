/*
 * Loads a playback queue from a list of catalog ids. g() first looks for rows already stored under
 * this provider's currentIndex, and only when there are none does it fetch the storefront (if
 * still unknown) and then the catalog items over HTTP. Fetched songs are held in t, and c_2 copies
 * them on the executor into the media_item and provider_media_item tables, then swaps t for a
 * cursor s over those rows ordered by position. h() and t(int) read from s when present, otherwise
 * from t. They share the instance lock with c_2 and a(boolean), so the swap and the release never
 * interleave.
 */
package com.apple.android.music.playback.queue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.car.app.utils.n_2;

import com.google.android.gms.internal.ads.g61;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.music.offline.CaptivePortalException;
import app.music.offline.MediaItem;
import app.music.offline.Song;
import app.music.offline.SongPage;

import app.playactivity.PlayActivityEventBuilder;

import playback.AuthConfig;
import playback.ConfigProvider;

import playback2.AbstractQueueLoader;
import playback2.PlaybackQueueCallback;
import playback2.QueueSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A playback queue item provider that loads catalog items by their ids.
 */
public final class CatalogPlaybackQueueItemProvider extends AbstractQueueLoader {

    /**
     * Base catalog URI; h(String) appends the storefront, an optional type segment and the ids
     * query parameter to it.
     */
    public static final Uri u = Uri.parse("https://api.music.apple.com/v1/catalog/");

    private static final long serialVersionUID = 1L;
    
    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<CatalogPlaybackQueueItemProvider> CREATOR = new Parcelable.Creator<CatalogPlaybackQueueItemProvider>() {

        @Override
        public CatalogPlaybackQueueItemProvider createFromParcel(Parcel source) {
            return new CatalogPlaybackQueueItemProvider(source);
        }

        @Override
        public CatalogPlaybackQueueItemProvider[] newArray(int size) {
            return new CatalogPlaybackQueueItemProvider[size];
        }
    };

    /**
     * Catalog ids requested in one call; g() rejects a null or empty array before touching the
     * database or network.
     */
    public String [] n;
    /**
     * Selects the URL type segment in h(String): 0 defers to o, 1 means albums, 2 means playlists.
     */
    public int p = 0;
    /**
     * Used only when p is 0: 1 selects songs, 2 selects music videos, any other value adds no type
     * segment.
     */
    public int o = 0;
    
    /**
     * Set from the page's totalCount when exactly one id is requested, reset to 0 for several ids;
     * returned by r() and checked for 2 in N.
     */
    public volatile int q = 0;
    /**
     * Next token of a single-id page, null for multi-id loads; N reports it as the container id.
     */
    public volatile String r = null;
    /**
     * Cursor over stored rows; once set it takes precedence over t in h() and t(int).
     */
    public volatile Cursor s;
    /**
     * Songs fetched from the network, kept only until c_2 has stored them and published the
     * cursor.
     */
    public volatile List<Song> t;

    /**
     * Set under the instance lock by a(boolean) so that c_2, which checks it under the same lock,
     * closes a late cursor instead of publishing it.
     */
    private boolean released;
    
    /**
     * Persists the fetched songs and replaces the in-memory list with a database cursor; submitted
     * by g() only when t is non-empty.
     */
    public final class c_2 implements Runnable {
        
        @Override
        public void run() {

            CatalogPlaybackQueueItemProvider provider = CatalogPlaybackQueueItemProvider.this;

            if (provider.t != null && !provider.t.isEmpty()) {

                QueueSource storage = provider.queueSource;
                List<Song> songs = provider.t;

                SQLiteDatabase database = ((PlaybackQueueCallback) storage).databaseHelper.getWritableDatabase();

                // Counts only rows that were actually inserted, so stored positions stay
                // contiguous (0, 1, 2…) even when songs are skipped or an insert fails.
                int position = 0;
                
                for (Song song : songs) {

                    ContentValues values = null;
                    
                    // Songs without an id produce no row at all, because extras stays null as
                    // well.
                    if (song.id != null && !song.id.isEmpty()) {

                        values = new ContentValues(21);

                        // store_id

                        try {
                            // Non-numeric ids store a null store_id here, but the later parse for
                            // media_item_id fails too, so such songs are never inserted.
                            values.put("store_id", Long.parseLong(song.id));
                        } catch (NumberFormatException e) {
                            values.putNull("store_id");
                        }
                        
                        // type
                        
                        values.put("type", song.type);

                        // title
                        
                        values.put("title", song.title);

                        // album_id

                        try {
                            values.put("album_id", Long.parseLong(song.sourceUrl));
                        } catch (NumberFormatException e) {
                            values.putNull("album_id");
                        }

                        // album_title
                        
                        values.put("album_title", song.albumName);

                        // artist_id

                        try {
                            values.put("artist_id", Long.parseLong(song.copyright));
                        } catch (NumberFormatException e) {
                            values.putNull("artist_id");
                        }

                        // artist_name

                        values.put("artist_name", song.artistName);
                        
                        // album_artist_name

                        values.put("album_artist_name", song.albumArtist);
                        
                        // url

                        values.put("url", song.shareUrl);
                        
                        // artwork_url
                        
                        values.put("artwork_url", song.artworkUrl);

                        // asset_url
                        
                        values.put("asset_url", song.filePath);

                        // genre_name

                        values.put("genre_name", song.genreName);

                        // composer_name
                        
                        values.put("composer_name", song.composerName);

                        // duration
                        
                        values.put("duration", song.durationMillis);

                        // available

                        values.put("available", song.hasPlayParams);
                        
                        // release_date
                        
                        if (song.releaseDate != null) {
                            values.put("release_date", song.releaseDate.getTime());
                        } else {
                            values.putNull("release_date");
                        }

                        // album_track_number

                        values.put("album_track_number", song.trackNumber);

                        // album_track_count

                        values.put("album_track_count", song.trackCount);

                        // album_disc_number

                        values.put("album_disc_number", song.discNumber);

                        // album_disc_count

                        values.put("album_disc_count", song.extraInt);

                        // explicit_content_rating
                        
                        values.put("explicit_content_rating", song.contentRating);

                        // lyrics_available
                        
                        values.put("lyrics_available", song.hasOfflineCopy);

                        // media_should_bookmark_play_position
                        values.put("media_should_bookmark_play_position", song.isLocal);
                    }

                    ContentValues extras = null;
                    
                    // Link row tying the song to this provider (currentIndex) at its queue
                    // position, keyed by the numeric id.
                    if (song.id != null && !song.id.isEmpty()) {

                        extras = new ContentValues(3);

                        extras.put("provider_id", provider.currentIndex);
                        extras.put("position", position);
                        
                        // store_id

                        try {
                            extras.put("media_item_id", Long.parseLong(song.id));
                        } catch (NumberFormatException e) {
                            // Dropping the link row makes the check below skip this song entirely,
                            // so no media_item row is written without a matching link.
                            extras = null;
                        }
                    }
                    
                    if (values != null && extras != null) {

                        try {

                            // CONFLICT_REPLACE lets the same song loaded again by this or another
                            // provider overwrite its earlier row instead of failing.
                            database.insertWithOnConflict(
                                    "media_item",
                                    null,
                                    values,
                                    SQLiteDatabase.CONFLICT_REPLACE);
                            
                            database.insertWithOnConflict(
                                    "provider_media_item",
                                    null,
                                    extras,
                                    SQLiteDatabase.CONFLICT_REPLACE);

                            // Not reached when either insert throws, so a failed song leaves no
                            // gap in later positions, though its media_item row may already be
                            // written.
                            ++position;
                            
                        } catch (Exception e) {}
                    }
                }
                
                // If nothing was stored, the in-memory list stays as the data source.
                if (position != 0) {

                    // Holding the lock keeps h() and t(int) from seeing s and t change midway, and
                    // orders this against a(boolean) setting released.
                    synchronized (provider) {

                        SQLiteDatabase database2 = ((PlaybackQueueCallback) storage).databaseHelper.getWritableDatabase();
                        
                        Cursor c = null;
                        
                        final Object[] SELECT_MEDIA_ITEMS_FROM_PROVIDER_ARGS = new Object[] {
                                "media_item",
                                "provider_media_item",
                                "provider_id",
                                "store_id",
                                "media_item_id",
                                "position"
                        };
                        
                        try {

                            // Joins the link rows for this provider to their media items, ordered
                            // by position, giving the same order in which the songs were inserted.
                            c = database2.rawQuery(
                                    String.format(
                                            "SELECT %1$s.* FROM %2$s, %1$s WHERE %2$s.%3$s = :providerId AND %1$s.%4$s = %2$s.%5$s ORDER BY %2$s.%6$s ASC",
                                            SELECT_MEDIA_ITEMS_FROM_PROVIDER_ARGS),
                                    new String[] { Integer.toString(provider.currentIndex) });
                            
                        } catch (Exception e) {}

                        // a(boolean) ran while the rows were being stored, so the new cursor is
                        // closed rather than kept.
                        if (provider.released) {
                            if (c != null) {
                                c.close();
                            }
                        } else if (c != null) {
                            // From here on h() and t(int) read the cursor, and the fetched list is
                            // released.
                            provider.s = c;
                            provider.t = null;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Initializes a {@link CatalogPlaybackQueueItemProvider} instance with create parameters.
     *
     * @param params the queue parameters instance
     */
    public CatalogPlaybackQueueItemProvider(b_2 params) {
        this.n = params.b;
        // Always 0 here, so h(String) picks the path segment from o.
        this.p = 0;
        this.o = params.a;
        this.q = 0;
        this.r = null;
        this.startIndex = 0;
        // Comes from b_2.c, which stays -1 unless the caller sets it.
        this.previousIndex = params.c;
    }

    /**
     * Initializes an empty {@link CatalogPlaybackQueueItemProvider} instance.
     */
    public CatalogPlaybackQueueItemProvider() {}

    /**
     * Initializes a {@link CatalogPlaybackQueueItemProvider} instance with a parcel.
     *
     * @param src source parcel
     */
    public CatalogPlaybackQueueItemProvider(Parcel src) {

        super(src);

        // Length is read first to size the array that readStringArray fills, matching the
        // length-then-array order in writeToParcel.
        this.n = new String[src.readInt()];
        
        src.readStringArray(this.n);
        
        this.p = src.readInt();
        this.o = src.readInt();
    }
    
    // AbstractQueueLoader

    @Override
    public final void N(PlayActivityEventBuilder builder, int position) {

        super.N(builder, position);
        
        // Only items that resolve at this position add container and item ids to the event.
        MediaItem item = t(position);

        if (item != null) {

            String nextToken = this.r;

            // With q equal to 2 the token is kept as a string id; otherwise it is parsed as a
            // number, which throws for non-numeric text.
            if (this.q == 2) {
                builder.containerStringId = nextToken;
            } else if (nextToken != null) {
                builder.containerId = Long.parseLong(nextToken);
            }
            
            // A numeric store id becomes the event's item id; null leaves it unset.
            String storeId = item.getStoreId();

            if (storeId != null) {
                builder.itemId = Long.parseLong(storeId);
            }
        }
    }

    /**
     * Closes the cursor and, when requested, deletes this provider's stored items.
     */
    @Override
    public final void a(boolean paused) {
        
        // Cleared first so no further callbacks reach the old listener.
        this.callback = null;

        // Marks release under the lock shared with c_2 so a cursor it builds afterwards is closed,
        // not published.
        synchronized (this) {
            this.released = true;
            if (this.s != null) {
                this.s.close();
            }
        }
        
        // When paused is true, only this provider's link rows are removed; media_item rows stay
        // and may still be referenced by other providers.
        if (paused && this.queueSource != null) {
            
            SQLiteDatabase database =
                    ((PlaybackQueueCallback) this.queueSource).databaseHelper.getWritableDatabase();
            
            try {
                database.delete("provider_media_item",
                                        String.format("%s = ?", "provider_id"),
                                        new String [] { Integer.toString(this.currentIndex) });
            } catch (Exception e) {
                // ignore
            }
        }
    }

    // AbstractQueueLoader
    
    @Override
    public final void g() throws IOException {

        // Fails before any database or network work, wrapping the argument error in an
        // IOException.
        if (this.n == null || this.n.length == 0) {
            throw new IOException(new IllegalArgumentException("Subscription item ids cannot be empty"));
        }

        HttpURLConnection connection = null;

        SQLiteDatabase database = ((PlaybackQueueCallback) this.queueSource).databaseHelper.getWritableDatabase();
        
        Cursor c = null;

        final Object[] SELECT_MEDIA_ITEMS_FROM_PROVIDER_ARGS = new Object[] {
            "media_item",
            "provider_media_item",
            "provider_id",
            "store_id",
            "media_item_id",
            "position"
        };
        
        // Query errors leave c null, which is handled the same as an empty result below.
        try {

            c = database.rawQuery(
                    String.format(
                            "SELECT %1$s.* FROM %2$s, %1$s WHERE %2$s.%3$s = :providerId AND %1$s.%4$s = %2$s.%5$s ORDER BY %2$s.%6$s ASC",
                            SELECT_MEDIA_ITEMS_FROM_PROVIDER_ARGS),
                    new String [] { Integer.toString(this.currentIndex) });
            
        } catch (Exception e) {}

        this.s = c;

        // Stored rows for this provider mean no network request; only an empty or failed query
        // falls through to fetching.
        if (this.s == null || this.s.getCount() == 0) {

            if (this.s != null) {
                this.s.close();
            }
            this.s = null;

            // Throws the captive-portal exception when the network is reported unavailable, before
            // any HTTP call.
            if (!((ConfigProvider) this.storage).isNetworkAvailable()) {
                throw new CaptivePortalException("Network is unreachable with current settings");
            }

            AuthConfig storage2 = (AuthConfig) this.storage;
            
            String storeFrontId = storage2.storefrontId;

            // The storefront is fetched once and cached on the shared storage object, so later
            // loads skip this request.
            if (storeFrontId == null) {
                
                HttpURLConnection storefrontConnection = null;
                InputStream stream = null;
                
                try {
                    
                    // Requests the user's storefront with the developer token as a bearer token
                    // plus the user token; 10 second connect and read timeouts.
                    storefrontConnection = (HttpURLConnection) FirebasePerfUrlConnection
                            .instrument(new URL("https://api.music.apple.com/v1/me/storefront").openConnection());
                    storefrontConnection.setConnectTimeout(10000);
                    storefrontConnection.setReadTimeout(10000);
                    storefrontConnection.setRequestProperty("Accept", "*/*");
                    storefrontConnection.setRequestProperty("User-Agent", storage2.userAgent);
                    storefrontConnection.addRequestProperty("Authorization", "Bearer " + storage2.getDeveloperToken());
                    storefrontConnection.addRequestProperty("Music-User-Token", storage2.getUserToken());
                    storefrontConnection.connect();
                    
                    stream = storefrontConnection.getInputStream();
                    // Caches the parsed value on storage2; if the stream throws, the finally block
                    // still closes the stream and disconnects.
                    storage2.storefrontId = storeFrontId = g61.c(stream);
                    
                } finally {
                    
                    if (stream != null) {
                        
                        try {
                            
                            stream.close();
                            
                        } catch (IOException e) {}
                    }
                    
                    if (storefrontConnection != null) {
                        
                        try {
                            
                            storefrontConnection.disconnect();
                            
                        } catch (Exception e) {}
                    }
                }
            }

            // A storefront that is still null after the request aborts the load with an
            // IOException.
            if (storeFrontId == null) {
                throw new IOException(new IllegalStateException("User store front identifier cannot be null"));
            }
            
            try {

                connection = h(storeFrontId);

                int code = connection.getResponseCode();

                // Any status outside 200–299 aborts with an IOException; the finally block still
                // disconnects.
                if (code >= HttpURLConnection.HTTP_OK &&
                        code <= 299) {

                } else {
                    throw new IOException();
                }

                // Starts empty so the lookups below find nothing if parsing yields no pages.
                Map<String, SongPage> results = Collections.emptyMap();

                InputStream stream = null;

                try {

                    stream = connection.getInputStream();
                    results = g61.b(stream);

                } finally {

                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {}
                    }
                }

                // With one id, its page gives the songs plus total count and next token; a missing
                // page leaves q, r and t unchanged.
                if (this.n.length == 1) {

                    SongPage page = results.get(this.n[0]);

                    if (page != null) {
                        this.q = page.totalCount;
                        this.r = page.nextToken;
                        this.t = page.songs;
                    }

                } else {
                    
                    // With several ids there is no single total or token, so both are reset and
                    // the songs are concatenated in request order, e.g. ids {A, B} give A's songs
                    // then B's; ids without a page are skipped.
                    this.q = 0;
                    this.r = null;
                    
                    this.t = new ArrayList<Song>(this.n.length);
                    
                    for (String id : this.n) {

                        SongPage page = results.get(id);

                        if (page != null) {

                            this.t.addAll(page.songs);
                        }
                    }
                }

                // Storing runs on the executor; the message below is sent without waiting for it,
                // so readers may still see the list t at first.
                if (this.t != null && !this.t.isEmpty()) {

                    this.executor.submit(new c_2());
                }

            } finally {

                if (connection != null) {
                    
                    try {
                        
                        connection.disconnect();
                        
                    } catch (Exception e) {}
                }
            }
        }

        // Sent after both the cache-hit path and a successful fetch; any exception thrown above
        // means the message is not sent.
        this.handler.sendEmptyMessage(1);
    }

    public final HttpURLConnection h(String storeFrontId) throws IOException {

        // Joins ids with commas and no trailing comma, e.g. {"1","2","3"} becomes "1,2,3".
        StringBuilder output = new StringBuilder();

        for (int i = 0; i < this.n.length; ++i) {

            output.append(this.n[i]);

            if (i < this.n.length - 1) {
                output.append(',');
            }
        }

        Uri.Builder uriBuilder = u.buildUpon();

        uriBuilder.appendPath(storeFrontId);

        // Nested choice of resource type; unmatched p or o values leave the path with only the
        // storefront segment.
        switch (this.p) {
            case 0:
                switch (this.o) {
                    case 1:
                        uriBuilder.appendPath("songs");
                        break;
                    case 2:
                        uriBuilder.appendPath("music-videos");
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                uriBuilder.appendPath("albums");
                break;
            case 2:
                uriBuilder.appendPath("playlists");
                break;
            default:
                break;
        }

        // All ids go in one request, so the response carries one page per id.
        uriBuilder.appendQueryParameter("ids", output.toString());

        // Uses only the developer token, unlike the storefront request, which also sends the user
        // token; 10 second timeouts apply.
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection
                .instrument(new URL(uriBuilder.build().toString()).openConnection());
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("User-Agent", ((AuthConfig) this.storage).userAgent);
        connection.addRequestProperty("Authorization", "Bearer " + ((AuthConfig) this.storage).getDeveloperToken());
        connection.connect();

        return connection;
    }

    // Externalizable
    
    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        
        // Reads in the same order as writeExternal: base state, ids, p, o.
        super.readExternal(input);
        
        this.n = (String[]) input.readObject();
        this.p = input.readInt();
        this.o = input.readInt();
    }
    
    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        
        // Order must match readExternal: base state, then ids, p and o.
        super.writeExternal(output);
        
        output.writeObject(this.n);
        output.writeInt(this.p);
        output.writeInt(this.o);
    }
    
    @Override
    public final int r() {
        // Returns q, which is 0 for multi-id loads and the page's total count for single-id loads.
        return this.q;
    }
    
    @Override
    public final int h() {

        // Counts from the cursor when present, else from the list; 0 when neither is set.
        synchronized (this) {

            int size = 0;

            if (this.s != null) {
                size = this.s.getCount();
            } else if (this.t != null) {
                size = this.t.size();
            }

            return size;
        }
    }

    @Override
    public final MediaItem t(int index) {
        
        synchronized (this) {
            
            MediaItem item;
            
            // The cursor is preferred; an index outside either source returns null instead of
            // throwing.
            if (this.s != null && index >= 0 && index < this.s.getCount()) {

                this.s.moveToPosition(index);

                // Moves the shared cursor, so the lock is what keeps concurrent callers from
                // reading the wrong row.
                item = n_2.b(this.s);

            } else if (this.t != null && index >= 0 && index < this.t.size()) {

                // The list is used only until c_2 swaps in the cursor.
                item = this.t.get(index);

            } else item = null;

            return item;
        }
    }

    // Parcelable
    
    @Override
    public final void writeToParcel(Parcel dest, int flags) {

        super.writeToParcel(dest, flags);

        // Length before contents so the Parcel constructor can size its array; p and o follow in
        // that order.
        dest.writeInt(this.n.length);
        dest.writeStringArray(this.n);
        dest.writeInt(this.p);
        dest.writeInt(this.o);
    }
    
    /**
     * Parameters for the first constructor: b becomes the ids, a becomes o, and c becomes
     * previousIndex.
     */
    public static final class b_2 {

        public String[] b;
        public int a;
        /**
         * Defaults to -1 when the caller does not set it.
         */
        public int c = -1;
    }
}
