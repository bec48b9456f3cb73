// Stand-in for the Google Drive Android API (cloud storage service, not reachable here): folders
// and files of a local folder; each folder keeps its children's custom properties
// in a .meta.json beside them. Every call answers with a completed Task.
package com.google.android.gms.drive;

import com.google.android.gms.drive.events.OpenFileCallback;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DriveResourceClient {

    private static final String META = ".meta.json";

    private final File root;

    DriveResourceClient(File root) {
        this.root = root;
    }

    public Task<DriveFolder> getRootFolder() {
        return Tasks.forResult(new DriveId(root));
    }

    public Task<MetadataBuffer> queryChildren(DriveFolder folder, Query query) {
        File dir = folder.getDriveId().file;
        List<Metadata> found = new ArrayList<>();
        File[] children = dir.listFiles();
        try {
            JSONObject meta = readMeta(dir);
            for (File child : children != null ? children : new File[0]) {
                if (child.getName().equals(META)) {
                    continue;
                }
                Metadata metadata = metadata(child, meta.optJSONObject(child.getName()));
                if (query.matches(metadata)) {
                    found.add(metadata);
                }
            }
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new MetadataBuffer(found));
    }

    public Task<DriveFolder> createFolder(DriveFolder parent, MetadataChangeSet changeSet) {
        // A folder of the same title is reused and its properties replaced, while Drive would
        // create a second folder of that title.
        File dir = new File(parent.getDriveId().file, changeSet.title);
        dir.mkdirs();
        try {
            writeMeta(dir, changeSet);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new DriveId(dir));
    }

    public Task<DriveContents> createContents() {
        try {
            // Contents never passed to createFile stay as a temp file in the root folder and show
            // up in its queries, unlike the SDK's, which never reach Drive.
            return Tasks.forResult(new DriveContents(File.createTempFile("contents", null, root)));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<DriveFile> createFile(DriveFolder parent, MetadataChangeSet changeSet, DriveContents contents) {
        File file = new File(parent.getDriveId().file, changeSet.title);
        try {
            // A file of the same title is overwritten, while Drive keeps both as separate files.
            Files.move(contents.file.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            writeMeta(file, changeSet);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new DriveId(file));
    }

    public Task<Void> openFile(DriveFile file, int openMode, OpenFileCallback callback) {
        File source = file.getDriveId().file;
        if (source.isFile()) {
            // Progress is reported once with all bytes, not as a download proceeds, and the mode
            // is ignored: the contents read and write the stored file itself.
            callback.onProgress(source.length(), source.length());
            callback.onContents(new DriveContents(source));
        } else {
            callback.onError(new IOException("No file " + source.getName()));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete(DriveResource resource) {
        File file = resource.getDriveId().file;
        try {
            JSONObject meta = readMeta(file.getParentFile());
            meta.remove(file.getName());
            Files.write(new File(file.getParentFile(), META).toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
        return file.delete() ? Tasks.forResult(null) : Tasks.forException(new IOException("No file " + file.getName()));
    }

    private static Metadata metadata(File file, JSONObject meta) throws JSONException {
        Map<CustomPropertyKey, String> properties = new HashMap<>();
        if (meta != null) {
            JSONObject props = meta.getJSONObject("props");
            Iterator<String> keys = props.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every property comes back PRIVATE, whatever visibility it was written with,
                // while Drive keeps each key's visibility.
                properties.put(new CustomPropertyKey(key, CustomPropertyKey.PRIVATE), props.getString(key));
            }
        }
        return new Metadata(new DriveId(file), file.getName(), properties);
    }

    private static synchronized JSONObject readMeta(File dir) throws IOException, JSONException {
        File meta = new File(dir, META);
        return meta.exists() ? new JSONObject(new String(Files.readAllBytes(meta.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
    }

    private static synchronized void writeMeta(File file, MetadataChangeSet changeSet) throws IOException, JSONException {
        JSONObject props = new JSONObject();
        for (Map.Entry<CustomPropertyKey, String> property : changeSet.customProperties.entrySet()) {
            props.put(property.getKey().getKey(), property.getValue());
        }
        JSONObject meta = readMeta(file.getParentFile());
        meta.put(file.getName(), new JSONObject().put("props", props));
        Files.write(new File(file.getParentFile(), META).toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
    }
}
