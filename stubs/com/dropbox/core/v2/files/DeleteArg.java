// Stand-in for the Dropbox SDK (cloud storage service, not reachable here).
package com.dropbox.core.v2.files;

public class DeleteArg {
    private final String path;

    public DeleteArg(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
