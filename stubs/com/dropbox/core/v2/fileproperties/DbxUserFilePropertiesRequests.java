// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): the user's property templates and each file's property groups, kept
// as JSON beside the files of the local folder that stands for the user's Dropbox.
package com.dropbox.core.v2.fileproperties;

import com.dropbox.core.DbxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DbxUserFilePropertiesRequests {

    private final File templatesFile;
    private final File groupsFile;

    public DbxUserFilePropertiesRequests(File root) {
        templatesFile = new File(root, ".templates.json");
        groupsFile = new File(root, ".property_groups.json");
    }

    public ListTemplateResult templatesListForUser() throws DbxException {
        List<String> ids = new ArrayList<>();
        Iterator<String> keys = read(templatesFile).keys();
        while (keys.hasNext()) {
            ids.add(keys.next());
        }
        return new ListTemplateResult(ids);
    }

    public GetTemplateResult templatesGetForUser(String templateId) throws DbxException {
        try {
            JSONObject template = read(templatesFile).getJSONObject(templateId);
            JSONArray fields = template.getJSONArray("fields");
            List<PropertyFieldTemplate> list = new ArrayList<>();
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                list.add(new PropertyFieldTemplate(field.getString("name"), field.getString("description"), PropertyType.STRING));
            }
            return new GetTemplateResult(template.getString("name"), template.getString("description"), list);
        } catch (JSONException e) {
            // An unknown id ends in a plain DbxException here, whereas Dropbox throws a more
            // specific subclass of it.
            throw new DbxException("No template " + templateId);
        }
    }

    public synchronized AddTemplateResult templatesAddForUser(String name, String description, List<PropertyFieldTemplate> fields) throws DbxException {
        try {
            JSONObject templates = read(templatesFile);
            // Ids here count up from the stored templates, so the first is ptid:1; Dropbox assigns
            // its own opaque ids.
            String id = "ptid:" + (templates.length() + 1);
            JSONArray array = new JSONArray();
            for (PropertyFieldTemplate field : fields) {
                array.put(new JSONObject().put("name", field.getName()).put("description", field.getDescription()));
            }
            templates.put(id, new JSONObject().put("name", name).put("description", description).put("fields", array));
            write(templatesFile, templates);
            return new AddTemplateResult(id);
        } catch (JSONException e) {
            throw new DbxException(e.getMessage());
        }
    }

    /** The groups of the file at pathLower that the filter lets through. */
    public List<PropertyGroup> groupsOf(String pathLower, TemplateFilterBase filter) throws DbxException {
        List<PropertyGroup> groups = new ArrayList<>();
        JSONObject file = read(groupsFile).optJSONObject(pathLower);
        if (file == null) {
            return groups;
        }
        try {
            Iterator<String> templateIds = file.keys();
            while (templateIds.hasNext()) {
                String templateId = templateIds.next();
                if (filter != null && !filter.includes(templateId)) {
                    continue;
                }
                JSONObject values = file.getJSONObject(templateId);
                List<PropertyField> fields = new ArrayList<>();
                Iterator<String> names = values.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    fields.add(new PropertyField(name, values.getString(name)));
                }
                groups.add(new PropertyGroup(templateId, fields));
            }
        } catch (JSONException e) {
            throw new DbxException(e.getMessage());
        }
        return groups;
    }

    /** Gives the file at pathLower these groups in place of its old ones; null removes them. */
    public synchronized void setGroups(String pathLower, List<PropertyGroup> groups) throws DbxException {
        try {
            JSONObject all = read(groupsFile);
            if (groups == null) {
                all.remove(pathLower);
            } else {
                JSONObject file = new JSONObject();
                for (PropertyGroup group : groups) {
                    JSONObject values = new JSONObject();
                    for (PropertyField field : group.getFields()) {
                        values.put(field.getName(), field.getValue());
                    }
                    file.put(group.getTemplateId(), values);
                }
                all.put(pathLower, file);
            }
            write(groupsFile, all);
        } catch (JSONException e) {
            throw new DbxException(e.getMessage());
        }
    }

    private static synchronized JSONObject read(File file) throws DbxException {
        try {
            return file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
        } catch (IOException | JSONException e) {
            throw new DbxException(e.getMessage());
        }
    }

    private static synchronized void write(File file, JSONObject json) throws DbxException {
        try {
            Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new DbxException(e.getMessage());
        }
    }
}
