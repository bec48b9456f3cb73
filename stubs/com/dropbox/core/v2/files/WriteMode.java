// Stand-in for the Dropbox SDK (cloud storage service, not reachable here).
package com.dropbox.core.v2.files;

public enum WriteMode {
    ADD, OVERWRITE
}
