// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): which templates' groups a listing includes.
package com.dropbox.core.v2.fileproperties;

import java.util.List;

public class TemplateFilterBase {
    private final List<String> templateIds;

    private TemplateFilterBase(List<String> templateIds) {
        this.templateIds = templateIds;
    }

    public static TemplateFilterBase filterSome(List<String> templateIds) {
        return new TemplateFilterBase(templateIds);
    }

    public boolean includes(String templateId) {
        return templateIds.contains(templateId);
    }
}
