// Stand-in for the Dropbox SDK (cloud storage service, not reachable here).
package com.dropbox.core.v2.fileproperties;

import java.util.List;

public class GetTemplateResult {
    private final String name;
    private final String description;
    private final List<PropertyFieldTemplate> fields;

    /**
     * Accepts nulls, whereas the Dropbox SDK throws IllegalArgumentException for them.
     */
    GetTemplateResult(String name, String description, List<PropertyFieldTemplate> fields) {
        this.name = name;
        this.description = description;
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<PropertyFieldTemplate> getFields() {
        return fields;
    }
}
