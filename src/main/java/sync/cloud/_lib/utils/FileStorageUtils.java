/*
 * Builds device file locations for sync: the sub-folder under the app folder on external storage,
 * and the last segment of a path.
 */
package sync.cloud._lib.utils;

import android.os.Environment;

import java.io.File;

import sync.cloud.properties.SyncSettings;

/**
 * Where synced files live on the device: the app folder's image sub-folder on external storage.
 */
public final class FileStorageUtils {

    public static File getSubFolderDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), SyncSettings.APP_FOLDER + File.separator + SyncSettings.SUB_FOLDER);
        // The result is ignored: mkdirs returns false when the folder already exists, and the
        // folder is returned either way.
        dir.mkdirs();
        return dir;
    }

    /**
     * The file's name with its extension: "/a/b/page.jpg" gives "page.jpg".
     */
    public static String getFileExtensionName(String path) {
        return new File(path).getName();
    }
}
