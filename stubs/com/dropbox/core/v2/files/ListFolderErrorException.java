// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): the listed folder does not exist.
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;

public class ListFolderErrorException extends DbxException {
    public ListFolderErrorException(String path) {
        super("path/not_found/ " + path);
    }
}
