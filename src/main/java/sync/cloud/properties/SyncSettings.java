/*
 * Fixed names for the table, the app folder and its subfolder, the database file, and the Dropbox
 * app key.
 */
package sync.cloud.properties;

public final class SyncSettings {

    public static final String TABLE_NAME = "table";
    public static final String APP_FOLDER = "TapScanner";
    public static final String SUB_FOLDER = "IMG";
    public static final String DATABASE_NAME = "sample.db";
    public static final String DROPBOX_KEY = "YOUR_DROPBOX_APP_KEY";
}
