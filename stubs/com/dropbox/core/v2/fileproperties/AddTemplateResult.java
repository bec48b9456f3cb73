// Stand-in for the Dropbox SDK (cloud storage service, not reachable here).
package com.dropbox.core.v2.fileproperties;

public class AddTemplateResult {
    private final String templateId;

    AddTemplateResult(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }
}
