// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): a file's fields under one template.
package com.dropbox.core.v2.fileproperties;

import java.util.List;

public class PropertyGroup {
    private final String templateId;
    private final List<PropertyField> fields;

    public PropertyGroup(String templateId, List<PropertyField> fields) {
        this.templateId = templateId;
        this.fields = fields;
    }

    public String getTemplateId() {
        return templateId;
    }

    public List<PropertyField> getFields() {
        return fields;
    }
}
