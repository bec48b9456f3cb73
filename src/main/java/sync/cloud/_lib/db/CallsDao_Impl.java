/*
 * Implements CallsDao over a Room database that keeps TapScannerDb records in one table named
 * `table`. Writes go through a single shared insertion adapter. It binds 19 entity fields to
 * positional parameters and runs INSERT OR REPLACE inside a transaction, so a row that conflicts
 * with an existing one on a unique or primary key replaces it instead of failing. Reads build a
 * RoomSQLiteQuery and bind its arguments when the DAO method is called. They then wrap the cursor
 * work in an RxJava Single, so the database is not touched until the Single is subscribed. Each
 * read maps rows to new TapScannerDb objects column by column and turns stored integers back into
 * booleans.
 */
package sync.cloud._lib.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import sync.cloud.properties.TapScannerDb;

public class CallsDao_Impl implements CallsDao {
  /**
   * Owns the transactions and runs every query; the insertion adapter and all read callables share
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; it takes its SQL from createQuery
   * and fills the statement through bind.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTapScannerDb;

  public CallsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter works on the same database, so its statements run inside the transactions that
    // insertFile and updateFiles open on __db.
    this.__insertionAdapterOfTapScannerDb = new EntityInsertionAdapter<TapScannerDb>(__db) {
      @Override
      public String createQuery() {
        // The name table is backquoted because it is an SQL keyword. The column order here fixes
        // the parameter indexes 1 to 19 used in bind, so adding or reordering a column means
        // changing both lists together.
        return "INSERT OR REPLACE INTO `table`(`name`,`docName`,`containerName`,`folderName`,`containerParent`,`parent`,`uid`,`isParentFolder`,`path`,`date`,`thumb`,`cropPoints`,`imgPath`,`id`,`uidx`,`file`,`synced_google`,`synced_dropbox`,`deletedCloud`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TapScannerDb value) {
        // Every String field takes this null check, so a missing value is stored as SQL NULL
        // rather than handed to bindString.
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        if (value.docName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.docName);
        }
        if (value.containerName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.containerName);
        }
        if (value.folderName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.folderName);
        }
        if (value.containerParent == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.containerParent);
        }
        if (value.parent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.parent);
        }
        if (value.uid == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.uid);
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; the read methods turn any
        // nonzero value back into true.
        _tmp = value.isParentFolder ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.path == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.path);
        }
        // date is a primitive long, so it is bound directly with no null branch.
        stmt.bindLong(10, value.date);
        if (value.thumb == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.thumb);
        }
        if (value.cropPoints == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.cropPoints);
        }
        if (value.imgPath == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.imgPath);
        }
        // id and uidx come through getters as primitive longs, so parameters 14 and 15 are never
        // NULL.
        stmt.bindLong(14, value.getId());
        stmt.bindLong(15, value.getUidx());
        // The value from getFilePath fills the column named file.
        if (value.getFilePath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFilePath());
        }
        // The three sync flags use the same 1/0 encoding and fill parameters 17 to 19 in the order
        // of the column list.
        final int _tmp_1;
        _tmp_1 = value.isSyncedGoogle() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isSyncedDropbox() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDeleteFromCloud() ? 1 : 0;
        stmt.bindLong(19, _tmp_3);
      }
    };
  }

  /**
   * Writes one record through INSERT OR REPLACE and returns the row id that insertAndReturnId
   * reports for the written row.
   */
  @Override
  public long insertFile(TapScannerDb tapScannerDb) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTapScannerDb.insertAndReturnId(tapScannerDb);
      // Marking success before endTransaction commits the insert; if insertAndReturnId throws,
      // this line is skipped and endTransaction in the finally block rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, each element through INSERT OR REPLACE, so either
   * every record is stored or, on an exception, none are. Records not yet in the table are added,
   * and conflicting ones are replaced; an empty list commits a transaction that changes nothing.
   */
  @Override
  public void updateFiles(List<TapScannerDb> files) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTapScannerDb.insert(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<TapScannerDb> getFile(long id) {
    // The id is bound as argument 1 when getFile is called, so the returned Single is tied to that
    // id and each subscription reruns the same statement.
    final String _sql = "Select * from `table`  WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // fromCallable defers the query until subscription, so the subscriber's scheduler decides the
    // thread; every subscriber runs call again and gets its own cursor.
    return Single.fromCallable(new Callable<TapScannerDb>() {
      @Override
      public TapScannerDb call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws IllegalArgumentException when a named column is absent,
          // and fromCallable delivers that to the subscriber as an error.
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDocName = _cursor.getColumnIndexOrThrow("docName");
          final int _cursorIndexOfContainerName = _cursor.getColumnIndexOrThrow("containerName");
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
          final int _cursorIndexOfContainerParent = _cursor.getColumnIndexOrThrow("containerParent");
          final int _cursorIndexOfParent = _cursor.getColumnIndexOrThrow("parent");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfIsParentFolder = _cursor.getColumnIndexOrThrow("isParentFolder");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
          final int _cursorIndexOfCropPoints = _cursor.getColumnIndexOrThrow("cropPoints");
          final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUidx = _cursor.getColumnIndexOrThrow("uidx");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file");
          final int _cursorIndexOfIsSyncedGoogle = _cursor.getColumnIndexOrThrow("synced_google");
          final int _cursorIndexOfIsSyncedDropbox = _cursor.getColumnIndexOrThrow("synced_dropbox");
          final int _cursorIndexOfIsDeleteFromCloud = _cursor.getColumnIndexOrThrow("deletedCloud");
          final TapScannerDb _result;
          // Only the first row is mapped; any further rows in the cursor are ignored.
          if(_cursor.moveToFirst()) {
            _result = new TapScannerDb();
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.docName = _cursor.getString(_cursorIndexOfDocName);
            _result.containerName = _cursor.getString(_cursorIndexOfContainerName);
            _result.folderName = _cursor.getString(_cursorIndexOfFolderName);
            _result.containerParent = _cursor.getString(_cursorIndexOfContainerParent);
            _result.parent = _cursor.getString(_cursorIndexOfParent);
            _result.uid = _cursor.getString(_cursorIndexOfUid);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsParentFolder);
            // Any nonzero stored value counts as true, so both 1 and 2 give true.
            _result.isParentFolder = _tmp != 0;
            _result.path = _cursor.getString(_cursorIndexOfPath);
            _result.date = _cursor.getLong(_cursorIndexOfDate);
            _result.thumb = _cursor.getString(_cursorIndexOfThumb);
            _result.cropPoints = _cursor.getString(_cursorIndexOfCropPoints);
            _result.imgPath = _cursor.getString(_cursorIndexOfImgPath);
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setUidx(_cursor.getLong(_cursorIndexOfUidx));
            _result.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
            final boolean _tmp_1;
            final boolean _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSyncedGoogle) != 0;
            _result.setSyncedGoogle(_tmp_2);
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSyncedDropbox) != 0;
            _result.setSyncedDropbox(_tmp_1);
            final boolean _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleteFromCloud) != 0;
            _result.setDeleteFromCloud(_tmp_3);
          } else {
            _result = null;
          }
          // A missing row ends the Single with EmptyResultSetException rather than emitting null,
          // which a Single cannot emit. For example, getFile(42) with no row whose id is 42
          // reaches onError with this exception.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping or the empty check throws.
          _cursor.close();
        }
      }

      // The RoomSQLiteQuery is released back to Room's pool only when this callable is garbage
      // collected, so it stays usable for every resubscription until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads every row of the table into a list in cursor order. An empty table yields an empty list
   * rather than an error, unlike getFile.
   */
  @Override
  public Single<List<TapScannerDb>> getFiles() {
    final String _sql = "Select * from 'table'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<TapScannerDb>>() {
      @Override
      public List<TapScannerDb> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are resolved once, before the loop, and reused for every row.
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDocName = _cursor.getColumnIndexOrThrow("docName");
          final int _cursorIndexOfContainerName = _cursor.getColumnIndexOrThrow("containerName");
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
          final int _cursorIndexOfContainerParent = _cursor.getColumnIndexOrThrow("containerParent");
          final int _cursorIndexOfParent = _cursor.getColumnIndexOrThrow("parent");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfIsParentFolder = _cursor.getColumnIndexOrThrow("isParentFolder");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
          final int _cursorIndexOfCropPoints = _cursor.getColumnIndexOrThrow("cropPoints");
          final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUidx = _cursor.getColumnIndexOrThrow("uidx");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file");
          final int _cursorIndexOfIsSyncedGoogle = _cursor.getColumnIndexOrThrow("synced_google");
          final int _cursorIndexOfIsSyncedDropbox = _cursor.getColumnIndexOrThrow("synced_dropbox");
          final int _cursorIndexOfIsDeleteFromCloud = _cursor.getColumnIndexOrThrow("deletedCloud");
          // Presizing with getCount avoids regrowing the list; a cursor of 3 rows creates a list
          // of capacity 3 that ends with 3 items.
          final List<TapScannerDb> _result = new ArrayList<TapScannerDb>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
          // loop stops after the last row; a cursor with zero rows skips the body entirely.
          while(_cursor.moveToNext()) {
            final TapScannerDb _item;
            _item = new TapScannerDb();
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.docName = _cursor.getString(_cursorIndexOfDocName);
            _item.containerName = _cursor.getString(_cursorIndexOfContainerName);
            _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
            _item.containerParent = _cursor.getString(_cursorIndexOfContainerParent);
            _item.parent = _cursor.getString(_cursorIndexOfParent);
            _item.uid = _cursor.getString(_cursorIndexOfUid);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsParentFolder);
            _item.isParentFolder = _tmp != 0;
            _item.path = _cursor.getString(_cursorIndexOfPath);
            _item.date = _cursor.getLong(_cursorIndexOfDate);
            _item.thumb = _cursor.getString(_cursorIndexOfThumb);
            _item.cropPoints = _cursor.getString(_cursorIndexOfCropPoints);
            _item.imgPath = _cursor.getString(_cursorIndexOfImgPath);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setUidx(_cursor.getLong(_cursorIndexOfUidx));
            _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
            final boolean _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSyncedGoogle) != 0;
            _item.setSyncedGoogle(_tmp_1);
            final boolean _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSyncedDropbox) != 0;
            _item.setSyncedDropbox(_tmp_2);
            final boolean _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleteFromCloud) != 0;
            _item.setDeleteFromCloud(_tmp_3);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getFile, the pooled statement is released only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the records whose id is in ids, in the order SQLite yields them rather than the order
   * of ids; ids with no row are simply absent from the list.
   */
  @Override
  public Single<List<TapScannerDb>> getFilesByIds(List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list gets one placeholder per id because a single bound parameter cannot hold a list;
    // for ids [3, 7, 9] the SQL becomes ... WHERE id IN (?,?,?).
    _stringBuilder.append("Select * from `table`  WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There is one argument slot per id. The slots are numbered from 1 to match the placeholders
    // in order, so 3 goes to slot 1, 7 to slot 2 and 9 to slot 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element is bound as SQL NULL; since id = NULL is never true, it matches no row and
      // only fills its slot.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return Single.fromCallable(new Callable<List<TapScannerDb>>() {
      @Override
      public List<TapScannerDb> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDocName = _cursor.getColumnIndexOrThrow("docName");
          final int _cursorIndexOfContainerName = _cursor.getColumnIndexOrThrow("containerName");
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
          final int _cursorIndexOfContainerParent = _cursor.getColumnIndexOrThrow("containerParent");
          final int _cursorIndexOfParent = _cursor.getColumnIndexOrThrow("parent");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfIsParentFolder = _cursor.getColumnIndexOrThrow("isParentFolder");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
          final int _cursorIndexOfCropPoints = _cursor.getColumnIndexOrThrow("cropPoints");
          final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfUidx = _cursor.getColumnIndexOrThrow("uidx");
          final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("file");
          final int _cursorIndexOfIsSyncedGoogle = _cursor.getColumnIndexOrThrow("synced_google");
          final int _cursorIndexOfIsSyncedDropbox = _cursor.getColumnIndexOrThrow("synced_dropbox");
          final int _cursorIndexOfIsDeleteFromCloud = _cursor.getColumnIndexOrThrow("deletedCloud");
          // Each row found becomes one new TapScannerDb, mapped exactly as in getFiles.
          final List<TapScannerDb> _result = new ArrayList<TapScannerDb>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TapScannerDb _item;
            _item = new TapScannerDb();
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.docName = _cursor.getString(_cursorIndexOfDocName);
            _item.containerName = _cursor.getString(_cursorIndexOfContainerName);
            _item.folderName = _cursor.getString(_cursorIndexOfFolderName);
            _item.containerParent = _cursor.getString(_cursorIndexOfContainerParent);
            _item.parent = _cursor.getString(_cursorIndexOfParent);
            _item.uid = _cursor.getString(_cursorIndexOfUid);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsParentFolder);
            _item.isParentFolder = _tmp != 0;
            _item.path = _cursor.getString(_cursorIndexOfPath);
            _item.date = _cursor.getLong(_cursorIndexOfDate);
            _item.thumb = _cursor.getString(_cursorIndexOfThumb);
            _item.cropPoints = _cursor.getString(_cursorIndexOfCropPoints);
            _item.imgPath = _cursor.getString(_cursorIndexOfImgPath);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setUidx(_cursor.getLong(_cursorIndexOfUidx));
            _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
            final boolean _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSyncedGoogle) != 0;
            _item.setSyncedGoogle(_tmp_1);
            final boolean _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSyncedDropbox) != 0;
            _item.setSyncedDropbox(_tmp_2);
            final boolean _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsDeleteFromCloud) != 0;
            _item.setDeleteFromCloud(_tmp_3);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement built for this particular list of ids goes back to the pool only once this
      // callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
