/*
 * Declares the Room operations on the sync table: replacing inserts, plus Rx Single reads by id,
 * by id list and of all rows.
 */
package sync.cloud._lib.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Single;

import java.util.List;

import sync.cloud.properties.TapScannerDb;

/**
 * Room DAO of the sync records; CallsDao_Impl is its generated implementation.
 */
@Dao
public interface CallsDao {

    /**
     * REPLACE removes a row with the same uidx before inserting; returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertFile(TapScannerDb tapScannerDb);

    /**
     * This is an insert too, so records not yet in the table are added.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateFiles(List<TapScannerDb> files);

    /**
     * The Single fails with Room's EmptyResultSetException when no row matches.
     */
    @Query(DatabaseSettings.TABLE_GET_BY_ID)
    Single<TapScannerDb> getFile(long id);

    @Query(DatabaseSettings.TABLE_GET_ALL)
    Single<List<TapScannerDb>> getFiles();

    @Query(DatabaseSettings.TABLE_GET_ALL_BY_ID)
    Single<List<TapScannerDb>> getFilesByIds(List<Long> ids);
}
