/*
 * Room row model that maps each private field to a named column: the primary key uidx, a separate
 * id, a file path, and three flags stored as synced_google, synced_dropbox and deletedCloud. Each
 * field has a plain getter and setter, which Room uses to read and write it.
 */
package sync.cloud._lib.db.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.PrimaryKey;

public class SyncDb {

    /**
     * uidx is the primary key; id is a separate column with no uniqueness rule here, so two rows
     * may share an id but not a uidx.
     */
    @PrimaryKey()
    @ColumnInfo(name = "uidx")
    private long uidx;

    @ColumnInfo(name = "id")
    private long id;

    /**
     * filePath is stored in the column file; as an object type it may hold null.
     */
    @ColumnInfo(name = "file")
    private String filePath;

    @ColumnInfo(name = "synced_google")
    private boolean syncedGoogle;

    @ColumnInfo(name = "synced_dropbox")
    private boolean syncedDropbox;

    /**
     * The Java field deleteFromCloud is stored under the column deletedCloud, so queries must use
     * the column name, not the field name.
     */
    @ColumnInfo(name = "deletedCloud")
    private boolean deleteFromCloud;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUidx() {
        return uidx;
    }

    public void setUidx(long uidx) {
        this.uidx = uidx;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSyncedGoogle() {
        return syncedGoogle;
    }

    public void setSyncedGoogle(boolean syncedGoogle) {
        this.syncedGoogle = syncedGoogle;
    }

    public boolean isSyncedDropbox() {
        return syncedDropbox;
    }

    public void setSyncedDropbox(boolean syncedDropbox) {
        this.syncedDropbox = syncedDropbox;
    }

    public boolean isDeleteFromCloud() {
        return deleteFromCloud;
    }

    public void setDeleteFromCloud(boolean deleteFromCloud) {
        this.deleteFromCloud = deleteFromCloud;
    }
}
