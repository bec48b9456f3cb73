// Stand-in for the Dropbox SDK (cloud storage service, not reachable here).
package com.dropbox.core.v2;

import com.dropbox.core.DbxRequestConfig;

public class DbxClientV2 extends DbxClientV2Base {

    public DbxClientV2(DbxRequestConfig config, String accessToken) {
        if (accessToken == null) {
            throw new IllegalArgumentException("accessToken");
        }
    }
}
