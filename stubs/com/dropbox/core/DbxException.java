// Stand-in for the Dropbox SDK (cloud storage service, not reachable here).
package com.dropbox.core;

public class DbxException extends Exception {
    public DbxException(String message) {
        super(message);
    }
}
