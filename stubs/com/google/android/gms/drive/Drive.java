// Stand-in for the Google Drive Android API (cloud storage service, not reachable here): the clients of a signed-in account; its Drive is a local folder
// (GoogleDrive under external storage).
package com.google.android.gms.drive;

import android.content.Context;
import android.os.Environment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.io.File;

public final class Drive {

    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    public static DriveClient getDriveClient(Context context, GoogleSignInAccount account) {
        return new DriveClient();
    }

    /**
     * The account is ignored, so every account gets the same GoogleDrive folder.
     */
    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        File root = new File(Environment.getExternalStorageDirectory(), "GoogleDrive");
        root.mkdirs();
        return new DriveResourceClient(root);
    }
}
