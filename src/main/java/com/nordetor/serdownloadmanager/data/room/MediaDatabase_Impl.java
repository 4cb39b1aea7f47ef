/*
 * Room database holding one table, media_table. createOpenHelper wires a schema-version-1 delegate
 * into a SupportSQLiteOpenHelper that creates, validates and opens that table.
 * createInvalidationTracker watches the same table so observers learn of writes, and
 * clearAllTables empties it inside a transaction. mediaDao hands out one lazily built MediaDaoImpl
 * shared through the volatile field. The table name, its ten columns and the identity hash must
 * stay consistent across createAllTables, onValidateSchema and the RoomOpenHelper arguments.
 */
package com.nordetor.serdownloadmanager.data.room;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import dao.MediaDao;
import dao.MediaDaoImpl;

public final class MediaDatabase_Impl extends MediaDatabase {
  /**
   * Volatile so that the unlocked first read in mediaDao sees a fully constructed DAO published by
   * another thread.
   */
  public volatile MediaDaoImpl _mediaDao;

  @Override
  protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version. The two strings after the delegate are
    // the identity hash and the legacy hash, which RoomOpenHelper checks against room_master_table
    // when the database opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes a rerun harmless. Every column is NOT NULL and id is the text
        // primary key, the same shape onValidateSchema expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_table` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `url_image` TEXT NOT NULL, `local_path` TEXT NOT NULL, `remote_media_url` TEXT NOT NULL, `remote_download_url` TEXT NOT NULL, `publication_date` TEXT NOT NULL, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in the fixed row 42 with INSERT OR REPLACE, so repeated
        // creation leaves a single row. The stored value must equal the first hash given to
        // RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2d99cf8084089f2d8bac298bd7b63405')");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the media table is dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `media_table`");
        final MediaDatabase_Impl _database = MediaDatabase_Impl.this;
        final List<RoomDatabase.Callback> _callbacks = _database.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // only checks each callback for null
            _database.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        final MediaDatabase_Impl _database = MediaDatabase_Impl.this;
        final List<RoomDatabase.Callback> _callbacks = _database.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // only checks each callback for null
            _database.mCallbacks.get(_i).getClass();
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database before starting invalidation tracking and before any callback
        // runs, so both see the live handle.
        MediaDatabase_Impl.this.mDatabase = _db;
        MediaDatabase_Impl.this.internalInitInvalidationTracker(_db);
        final List<RoomDatabase.Callback> _callbacks = MediaDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            MediaDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public final void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public final void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMediaTable = new HashMap<String, TableInfo.Column>(10);
        // The column arguments are name, SQL type, not-null flag, primary-key position (1 for id,
        // 0 elsewhere), no default value, and entity origin.
        _columnsMediaTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("url_image", new TableInfo.Column("url_image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("remote_media_url", new TableInfo.Column("remote_media_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("remote_download_url", new TableInfo.Column("remote_download_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("publication_date", new TableInfo.Column("publication_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaTable.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysMediaTable = new HashSet(0);
        final HashSet _indicesMediaTable = new HashSet(0);
        final TableInfo _infoMediaTable = new TableInfo("media_table", _columnsMediaTable, _foreignKeysMediaTable, _indicesMediaTable);
        // Reads the live table's columns, keys and indices from the opened database for
        // comparison.
        final TableInfo _existingMediaTable = TableInfo.read(_db, "media_table");
        if (! _infoMediaTable.equals(_existingMediaTable)) {
          // On a mismatch the result is invalid, and its message lists the expected and found
          // table descriptions for diagnosis.
          return new RoomOpenHelper.ValidationResult(false, "media_table(com.nordetor.serdownloadmanager.data.room.Media).\n"
                  + " Expected:\n" + _infoMediaTable + "\n"
                  + " Found:\n" + _existingMediaTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2d99cf8084089f2d8bac298bd7b63405", "1d4cd326fef20f52fe9ce49e2bbda4f0");
    // The context check comes after the callback is built but before any helper exists, so a null
    // context fails fast with IllegalArgumentException.
    final Context _context = configuration.context;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqLiteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqLiteConfig);
    return _helper;
  }

  @Override
  protected final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so only writes to media_table are reported.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "media_table");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `media_table`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction in finally commits only if setTransactionSuccessful was reached; otherwise
      // the delete is rolled back.
      super.endTransaction();
    }
  }

  @Override
  public final MediaDao mediaDao() {
    // Takes a fast path without locking once the DAO exists. The second null check inside the lock
    // stops two threads from building separate instances.
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDaoImpl(this);
        }
        return _mediaDao;
      }
    }
  }
}
