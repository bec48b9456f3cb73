// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): an entry of a folder listing.
package com.dropbox.core.v2.files;

public class Metadata {
    private final String name;
    private final String pathLower;

    public Metadata(String name, String pathLower) {
        this.name = name;
        this.pathLower = pathLower;
    }

    public String getName() {
        return name;
    }

    public String getPathLower() {
        return pathLower;
    }
}
