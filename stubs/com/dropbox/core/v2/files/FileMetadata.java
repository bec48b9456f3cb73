// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): a file of a folder listing, with its revision and property groups.
package com.dropbox.core.v2.files;

import com.dropbox.core.v2.fileproperties.PropertyGroup;

import java.util.List;

public class FileMetadata extends Metadata {
    private final String rev;
    private final List<PropertyGroup> propertyGroups;

    public FileMetadata(String name, String pathLower, String rev, List<PropertyGroup> propertyGroups) {
        super(name, pathLower);
        this.rev = rev;
        this.propertyGroups = propertyGroups;
    }

    public String getRev() {
        return rev;
    }

    public List<PropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    @Override
    public String toString() {
        // Only the path and rev here; the SDK's toString gives all fields as JSON.
        return "FileMetadata{" + getPathLower() + " rev " + rev + "}";
    }
}
