/*
 * Room database holding the sync records in one entity table. It implements SyncDatabase by
 * forwarding to CallsDao: writes run on the calling thread, and reads are scheduled on RxJava's io
 * scheduler.
 */
package sync.cloud._lib.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import sync.cloud.properties.TapScannerDb;

/**
 * The sync library's Room database of sync records. Its reads run on an io thread, as Room
 * refuses queries on the main thread.
 */
@Database(entities = {TapScannerDb.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase implements SyncDatabase {

    // Each call builds a new database object for the given file name, with no migrations, so
    // callers should keep a single instance.
    public static AppDatabase createDatabase(Context context, String name) {
        return Room.databaseBuilder(context, AppDatabase.class, name).build();
    }

    public abstract CallsDao callsDao();

    @Override
    public void saveFile(TapScannerDb file) {
        // Runs synchronously, and Room rejects it on the main thread. A record whose uidx already
        // exists replaces that row.
        callsDao().insertFile(file);
    }

    @Override
    public void updateFiles(List<TapScannerDb> files) {
        callsDao().updateFiles(files);
    }

    @Override
    public Single<TapScannerDb> getFile(long id) {
        // Only the subscription moves to io; results arrive on that thread unless the caller adds
        // observeOn.
        return callsDao().getFile(id).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<List<TapScannerDb>> getFiles() {
        return callsDao().getFiles().subscribeOn(Schedulers.io());
    }

    @Override
    public Single<List<TapScannerDb>> getFilesByIds(List<Long> ids) {
        return callsDao().getFilesByIds(ids).subscribeOn(Schedulers.io());
    }
}
