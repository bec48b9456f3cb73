/*
 * Room entity for a synced page. Its public fields, with those of SyncDb, become columns of
 * `table`, and each new object takes a fresh uidx from a counter shared by the whole process.
 */
package sync.cloud.properties;

import android.arch.persistence.room.Entity;

import java.util.concurrent.atomic.AtomicLong;

import sync.cloud._lib.db.model.SyncDb;

/**
 * One synced page file and what the app knows of its document: the row of `table`.
 */
@Entity(tableName = SyncSettings.TABLE_NAME)
public class TapScannerDb extends SyncDb {

    /**
     * Each new record takes the next key, so records made in one sync (downloads) never share a
     * uidx; records read back get theirs from the table.
     */
    private static final AtomicLong NEXT_UIDX = new AtomicLong(System.currentTimeMillis());

    public String name;
    public String docName;
    public String containerName;
    public String folderName;
    public String containerParent;
    public String parent;
    public String uid;
    public boolean isParentFolder;
    public String path;
    public long date;
    public String thumb;
    public String cropPoints;
    public String imgPath;

    public TapScannerDb() {
        // incrementAndGet is atomic, so objects built on different threads get distinct keys; the
        // first object gets the start time plus 1.
        setUidx(NEXT_UIDX.incrementAndGet());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Reports only the key, the file path and the sync flags, not the document names.
        return "TapScannerDb{" + getUidx() + " " + getFilePath() + " google=" + isSyncedGoogle()
                + " dropbox=" + isSyncedDropbox() + " deleteFromCloud=" + isDeleteFromCloud() + "}";
    }
}
