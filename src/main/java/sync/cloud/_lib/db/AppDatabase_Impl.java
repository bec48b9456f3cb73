/*
 * Builds the SQLite open helper that creates the single `table` and Room's master table. It also
 * registers that table with the invalidation tracker, clears it on demand, and hands out one
 * lazily created CallsDao. On open, Room compares the identity hash stored in room_master_table
 * with the one passed to RoomOpenHelper, so the two literals must stay equal.
 */
package sync.cloud._lib.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

/**
 * Room's implementation of AppDatabase, in the shape its annotation processor writes.
 */
public class AppDatabase_Impl extends AppDatabase {
  private volatile CallsDao _callsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version and matches version = 1 on AppDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uidx is the primary key, so REPLACE inserts overwrite by uidx. Boolean fields are stored
        // as INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table` (`name` TEXT, `docName` TEXT, `containerName` TEXT, `folderName` TEXT, `containerParent` TEXT, `parent` TEXT, `uid` TEXT, `isParentFolder` INTEGER NOT NULL, `path` TEXT, `date` INTEGER NOT NULL, `thumb` TEXT, `cropPoints` TEXT, `imgPath` TEXT, `id` INTEGER NOT NULL, `uidx` INTEGER NOT NULL, `file` TEXT, `synced_google` INTEGER NOT NULL, `synced_dropbox` INTEGER NOT NULL, `deletedCloud` INTEGER NOT NULL, PRIMARY KEY(`uidx`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8b1e2c4a0f1d4b6c9e3a5d7f2b4c6e8a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database before the tracker is set up, since the tracker works on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
      }
    }, "8b1e2c4a0f1d4b6c9e3a5d7f2b4c6e8a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watching `table` lets Rx queries on it run again when the table changes.
    return new InvalidationTracker(this, "table");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: a full WAL checkpoint, then VACUUM only when no outer
      // transaction is open, because SQLite cannot VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CallsDao callsDao() {
    // Double-checked locking on the volatile field gives one CallsDao per database, even when
    // first calls come from several threads at once.
    if (_callsDao != null) {
      return _callsDao;
    } else {
      synchronized(this) {
        if(_callsDao == null) {
          _callsDao = new CallsDao_Impl(this);
        }
        return _callsDao;
      }
    }
  }
}
