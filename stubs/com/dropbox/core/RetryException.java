// Stand-in for the Dropbox SDK (cloud storage service, not reachable here).
package com.dropbox.core;

public class RetryException extends DbxException {
    private final long backoffMillis;

    public RetryException(String message, long backoffMillis) {
        super(message);
        this.backoffMillis = backoffMillis;
    }

    public long getBackoffMillis() {
        return backoffMillis;
    }
}
