package com.nordetor.serdownloadmanager.data.room;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dao.MediaDao;
import dao.MediaDaoImpl;
import k2.h_2;
import k2.i_2;
import k2.j_2;

public final class MediaDatabase_Impl extends MediaDatabase {
  public volatile MediaDaoImpl _mediaDao;

  @Override
  public final p2.c_2 f(k2.b_2 configuration) {
    final j_2 _openCallback = new j_2(configuration, new j_2.a_2(1) {
      @Override
      public final void a(q2.a_2 _db) {
        // All ten columns are NOT NULL and id is the sole primary key. IF NOT EXISTS makes a
        // repeated run harmless.
        _db.g("CREATE TABLE IF NOT EXISTS `media_table` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `url_image` TEXT NOT NULL, `local_path` TEXT NOT NULL, `remote_media_url` TEXT NOT NULL, `remote_download_url` TEXT NOT NULL, `publication_date` TEXT NOT NULL, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed id with INSERT OR REPLACE keeps one row, so a rerun replaces it. The same hash
        // literal is also passed to the constructor below.
        _db.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2d99cf8084089f2d8bac298bd7b63405')");
      }

      @Override
      public final void b(q2.a_2 _db) {
        // Drops media_table with all its rows, so the table must be created again before use.
        _db.g("DROP TABLE IF EXISTS `media_table`");
        final i_2 _database = MediaDatabase_Impl.this;
        final List<i_2.b_2> _callbacks = _database.h;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // only checks each callback for null
            _database.h.get(_i).getClass();
          }
        }
      }

      @Override
      public final void c() {
        final i_2 _database = MediaDatabase_Impl.this;
        final List<i_2.b_2> _callbacks = _database.h;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // only checks each callback for null
            _database.h.get(_i).getClass();
          }
        }
      }

      @Override
      public final void d(q2.a_2 _db) {
        // The database is stored before h and the callbacks run, so they all see it assigned.
        MediaDatabase_Impl.this.a = _db;
        MediaDatabase_Impl.this.h(_db);
        final List<i_2.b_2> _callbacks = MediaDatabase_Impl.this.h;
        if (_callbacks != null) {
          // The size is read once, so callbacks added during the loop are not called.
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            MediaDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public final void f(q2.a_2 _db) {
        m2.b_2.a(_db);
      }

      @Override
      public final void e() {
      }

      @Override
      public final j_2.b_2 g(final q2.a_2 _db) {
        // The capacity of 10 matches the ten columns. The keys and types must match the CREATE
        // TABLE statement above, or the comparison below fails.
        final HashMap<String, m2.c_2.a_2> _columnsMediaTable = new HashMap<String, m2.c_2.a_2>(10);
        _columnsMediaTable.put("id", new m2.c_2.a_2(1, 1, "id", "TEXT", null, true));
        _columnsMediaTable.put("title", new m2.c_2.a_2(0, 1, "title", "TEXT", null, true));
        _columnsMediaTable.put("description", new m2.c_2.a_2(0, 1, "description", "TEXT", null, true));
        _columnsMediaTable.put("url_image", new m2.c_2.a_2(0, 1, "url_image", "TEXT", null, true));
        _columnsMediaTable.put("local_path", new m2.c_2.a_2(0, 1, "local_path", "TEXT", null, true));
        _columnsMediaTable.put("remote_media_url", new m2.c_2.a_2(0, 1, "remote_media_url", "TEXT", null, true));
        _columnsMediaTable.put("remote_download_url", new m2.c_2.a_2(0, 1, "remote_download_url", "TEXT", null, true));
        _columnsMediaTable.put("publication_date", new m2.c_2.a_2(0, 1, "publication_date", "TEXT", null, true));
        _columnsMediaTable.put("duration", new m2.c_2.a_2(0, 1, "duration", "INTEGER", null, true));
        _columnsMediaTable.put("size", new m2.c_2.a_2(0, 1, "size", "INTEGER", null, true));
        final HashSet _foreignKeysMediaTable = new HashSet(0);
        final HashSet _indicesMediaTable = new HashSet(0);
        final m2.c_2 _infoMediaTable = new m2.c_2("media_table", _columnsMediaTable, _foreignKeysMediaTable, _indicesMediaTable);
        final m2.c_2 _existingMediaTable = m2.c_2.a(_db, "media_table");
        // A mismatch returns false with the expected and found layouts in the message. No
        // exception is thrown here.
        if (! _infoMediaTable.equals(_existingMediaTable)) {
          return new j_2.b_2(false, "media_table(com.nordetor.serdownloadmanager.data.room.Media).\n"
                  + " Expected:\n" + _infoMediaTable + "\n"
                  + " Found:\n" + _existingMediaTable);
        }
        return new j_2.b_2(true, null);
      }
    }, "2d99cf8084089f2d8bac298bd7b63405", "1d4cd326fef20f52fe9ce49e2bbda4f0");
    final Context _context = configuration.b;
    // A null context stops the build here, before any helper is created.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final p2.c_2.b_2 _sqLiteConfig = new p2.c_2.b_2(_context, configuration.c, _openCallback, false);
    final p2.c_2 _helper = configuration.a.a(_sqLiteConfig);
    return _helper;
  }

  @Override
  public final h_2 e() {
    // The empty maps mean there are no shadow tables and no views, so media_table is the only
    // table named.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new h_2(this, _shadowTablesMap, _viewTables, "media_table");
  }

  @Override
  public final MediaDao mediaDao() {
    // The volatile field lets this unlocked read see a fully built DAO. The locked second check
    // makes sure at most one instance is created.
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
