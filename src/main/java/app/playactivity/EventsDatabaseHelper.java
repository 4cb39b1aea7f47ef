/*
 * Stores play-activity event rows in an on-device SQLite database with a single table. The helper
 * opens the database under a fixed file name and schema version. On first open the platform calls
 * onCreate to build the table. When the stored version is lower than the declared one, the
 * platform calls onUpgrade, which drops the table and rebuilds it with the same column layout. No
 * rows are migrated, so the two column lists must be kept identical.
 */
package app.playactivity;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import playback.AuthConfig;

public final class EventsDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * File name the platform opens in the app's database directory; changing it starts a new,
     * empty database instead of reusing the old file.
     */
    private static final String DATABASE_NAME = "com.apple.android.music.events.db";
    /**
     * Schema version passed to the base class; raising it makes the platform call onUpgrade on the
     * next open, which here discards every stored event row.
     */
    private static final int DATABASE_VERSION = 9;
    public EventsDatabaseHelper(AuthConfig config)
    {
        // The null argument selects the default cursor factory; the database file is opened lazily
        // on the first getReadableDatabase or getWritableDatabase call, not in this constructor.
        super(config.context, EventsDatabaseHelper.DATABASE_NAME, null,
                EventsDatabaseHelper.DATABASE_VERSION);
    }
    /**
     * Runs for any older version, whatever the gap, with no per-version steps, so events still
     * queued in the old table are lost.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        String sql;

        // Dropping first is what makes the following CREATE TABLE IF NOT EXISTS apply the current
        // columns; without it an older table would be kept unchanged.
        sql = "DROP TABLE IF EXISTS pafevents";
        db.execSQL(sql);

        // _id declared INTEGER PRIMARY KEY aliases the SQLite rowid, and any insert that omits a
        // NOT NULL column fails.
        sql = "CREATE TABLE IF NOT EXISTS pafevents (" +
                "_id INTEGER PRIMARY KEY, " +
                "containerType INTEGER NOT NULL, " +
                "containerAdamId INTEGER NOT NULL, " +
                "containerCloudAlbumId TEXT, " +
                "playlistCloudId INTEGER NOT NULL, " +
                "playlistGlobalId TEXT, " +
                "playlistVersionHash TEXT, " +
                "stationId TEXT, " +
                "stationHash TEXT, " +
                "itemType INTEGER NOT NULL, " +
                "itemMediaType INTEGER NOT NULL, " +
                "itemCloudId INTEGER NOT NULL, " +
                "itemPurchaseId INTEGER NOT NULL, " +
                "itemSubscriptionId INTEGER NOT NULL, " +
                "itemLyricsId TEXT, " +
                "itemDuration INTEGER NOT NULL, " +
                "itemStartPosition INTEGER NOT NULL, " +
                "itemEndPosition INTEGER NOT NULL, " +
                "eventType INTEGER NOT NULL, " +
                "eventEndReasonType INTEGER NOT NULL, " +
                "eventReasonHintType INTEGER NOT NULL, " +
                "offline INTEGER NOT NULL, " +
                "subscriptionEnabled INTEGER NOT NULL, " +
                "featureName TEXT, " +
                "storeFrontId TEXT, " +
                "persistentId INTEGER NOT NULL, " +
                "universalId BLOB, " +
                "timestamp INTEGER NOT NULL, " +
                "timeZoneOffset INTEGER NOT NULL, " +
                "privateEnabled INTEGER NOT NULL, " +
                "recommendationId TEXT, " +
                "timedMetadata BLOB, " +
                "trackInfo BLOB, " +
                "clientAppPackageName TEXT, " +
                "clientAppVersion TEXT );";
        db.execSQL(sql);
    }

    /**
     * Runs once, when the database file does not exist yet, inside a transaction opened by the
     * platform.
     */
    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        String sql;
        sql = "CREATE TABLE IF NOT EXISTS pafevents (" +
                "_id INTEGER PRIMARY KEY, " +
                "containerType INTEGER NOT NULL, " +
                "containerAdamId INTEGER NOT NULL, " +
                "containerCloudAlbumId TEXT, " +
                "playlistCloudId INTEGER NOT NULL, " +
                "playlistGlobalId TEXT, " +
                "playlistVersionHash TEXT, " +
                "stationId TEXT, " +
                "stationHash TEXT, " +
                "itemType INTEGER NOT NULL, " +
                "itemMediaType INTEGER NOT NULL, " +
                "itemCloudId INTEGER NOT NULL, " +
                "itemPurchaseId INTEGER NOT NULL, " +
                "itemSubscriptionId INTEGER NOT NULL, " +
                "itemLyricsId TEXT, " +
                "itemDuration INTEGER NOT NULL, " +
                "itemStartPosition INTEGER NOT NULL, " +
                "itemEndPosition INTEGER NOT NULL, " +
                "eventType INTEGER NOT NULL, " +
                "eventEndReasonType INTEGER NOT NULL, " +
                "eventReasonHintType INTEGER NOT NULL, " +
                "offline INTEGER NOT NULL, " +
                "subscriptionEnabled INTEGER NOT NULL, " +
                "featureName TEXT, " +
                "storeFrontId TEXT, " +
                "persistentId INTEGER NOT NULL, " +
                "universalId BLOB, " +
                "timestamp INTEGER NOT NULL, " +
                "timeZoneOffset INTEGER NOT NULL, " +
                "privateEnabled INTEGER NOT NULL, " +
                "recommendationId TEXT, " +
                "timedMetadata BLOB, " +
                "trackInfo BLOB, " +
                "clientAppPackageName TEXT, " +
                "clientAppVersion TEXT );";
        db.execSQL(sql);
    }
}
