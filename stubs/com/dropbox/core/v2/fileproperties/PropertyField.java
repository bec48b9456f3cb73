// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): one name and value of a file's property group.
package com.dropbox.core.v2.fileproperties;

public class PropertyField {
    private final String name;
    private final String value;

    public PropertyField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
