// Stand-in for the Dropbox SDK (cloud storage service, not reachable here).
package com.dropbox.core;

public class InvalidAccessTokenException extends DbxException {
    public InvalidAccessTokenException(String message) {
        super(message);
    }
}
