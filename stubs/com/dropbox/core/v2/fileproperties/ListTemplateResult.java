// Stand-in for the Dropbox SDK (cloud storage service, not reachable here).
package com.dropbox.core.v2.fileproperties;

import java.util.List;

public class ListTemplateResult {
    private final List<String> templateIds;

    ListTemplateResult(List<String> templateIds) {
        this.templateIds = templateIds;
    }

    public List<String> getTemplateIds() {
        return templateIds;
    }
}
