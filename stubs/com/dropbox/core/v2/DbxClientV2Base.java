// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): the requests of one signed-in user, on a local folder that stands for
// the user's Dropbox (Dropbox under external storage).
package com.dropbox.core.v2;

import android.os.Environment;

import com.dropbox.core.v2.fileproperties.DbxUserFilePropertiesRequests;
import com.dropbox.core.v2.files.DbxUserFilesRequests;

import java.io.File;

public class DbxClientV2Base {

    private final DbxUserFilesRequests files;
    private final DbxUserFilePropertiesRequests fileProperties;

    protected DbxClientV2Base() {
        File root = new File(Environment.getExternalStorageDirectory(), "Dropbox");
        root.mkdirs();
        fileProperties = new DbxUserFilePropertiesRequests(root);
        files = new DbxUserFilesRequests(root, fileProperties);
    }

    public DbxUserFilesRequests files() {
        return files;
    }

    public DbxUserFilePropertiesRequests fileProperties() {
        return fileProperties;
    }
}
