// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): a field of a property template; equal by its name, description and type.
package com.dropbox.core.v2.fileproperties;

import java.util.Objects;

public class PropertyFieldTemplate {
    private final String name;
    private final String description;
    private final PropertyType type;

    public PropertyFieldTemplate(String name, String description, PropertyType type) {
        this.name = name;
        this.description = description;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PropertyFieldTemplate)) {
            return false;
        }
        PropertyFieldTemplate other = (PropertyFieldTemplate) o;
        return name.equals(other.name) && description.equals(other.description) && type == other.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, description, type);
    }
}
