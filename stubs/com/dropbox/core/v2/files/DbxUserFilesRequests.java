// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): files of the local folder that stands for the user's Dropbox; a
// Dropbox path "/A/b.jpg" is the file A/b.jpg under it, listed by its lower-case path.
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.fileproperties.DbxUserFilePropertiesRequests;
import com.dropbox.core.v2.fileproperties.PropertyGroup;
import com.dropbox.core.v2.fileproperties.TemplateFilterBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DbxUserFilesRequests {

    private final File root;
    private final DbxUserFilePropertiesRequests properties;

    public DbxUserFilesRequests(File root, DbxUserFilePropertiesRequests properties) {
        this.root = root;
        this.properties = properties;
    }

    private File file(String path) {
        return new File(root, path);
    }

    private static String rev(File file) {
        return Long.toHexString(file.lastModified()) + Long.toHexString(file.length());
    }

    public ListFolderBuilder listFolderBuilder(String path) {
        return new ListFolderBuilder(path);
    }

    /**
     * The cursor is ignored and an empty page is always returned in this stub, while the Dropbox
     * SDK returns the next page of the listing the cursor points to.
     */
    public ListFolderResult listFolderContinue(String cursor) {
        return new ListFolderResult(new ArrayList<>());
    }

    public void createFolderV2(String path) throws DbxException {
        if (!file(path.toLowerCase()).mkdirs()) {
            throw new DbxException("path/conflict/folder " + path);
        }
    }

    /**
     * The rev argument is ignored here and the current local file is read, whereas the Dropbox SDK
     * downloads that revision.
     */
    public DbxDownloader download(String pathLower, String rev) throws DbxException {
        File source = file(pathLower);
        if (!source.isFile()) {
            throw new DbxException("path/not_found/ " + pathLower);
        }
        return new DbxDownloader(source);
    }

    public UploadBuilder uploadBuilder(String path) {
        return new UploadBuilder(path);
    }

    /**
     * Each file is deleted at once here and a failed delete is ignored; the Dropbox SDK instead
     * starts an asynchronous batch job and returns its launch result.
     */
    public void deleteBatch(List<DeleteArg> entries) throws DbxException {
        for (DeleteArg entry : entries) {
            String pathLower = entry.getPath().toLowerCase();
            file(pathLower).delete();
            properties.setGroups(pathLower, null);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }

    public final class ListFolderBuilder {
        private final String path;
        private TemplateFilterBase filter;

        ListFolderBuilder(String path) {
            this.path = path;
        }

        public ListFolderBuilder withIncludePropertyGroups(TemplateFilterBase filter) {
            this.filter = filter;
            return this;
        }

        public ListFolderResult start() throws DbxException {
            File[] children = file(path.toLowerCase()).listFiles();
            if (children == null) {
                throw new ListFolderErrorException(path);
            }
            List<Metadata> entries = new ArrayList<>();
            for (File child : children) {
                String pathLower = (path + "/" + child.getName()).toLowerCase();
                if (child.isDirectory()) {
                    entries.add(new Metadata(child.getName(), pathLower));
                } else if (!child.getName().startsWith(".")) {
                    entries.add(new FileMetadata(child.getName(), pathLower, rev(child), properties.groupsOf(pathLower, filter)));
                }
            }
            return new ListFolderResult(entries);
        }
    }

    public static final class DbxDownloader {
        private final File source;

        DbxDownloader(File source) {
            this.source = source;
        }

        public FileMetadata download(OutputStream out) throws DbxException, IOException {
            try (InputStream in = new FileInputStream(source)) {
                copy(in, out);
            }
            // Always null in this stub; the Dropbox SDK returns the downloaded file's metadata
            // here.
            return null;
        }
    }

    public final class UploadBuilder {
        private final String path;
        private List<PropertyGroup> propertyGroups;
        private WriteMode mode = WriteMode.ADD;

        UploadBuilder(String path) {
            this.path = path;
        }

        public UploadBuilder withPropertyGroups(List<PropertyGroup> propertyGroups) {
            this.propertyGroups = propertyGroups;
            return this;
        }

        public UploadBuilder withMode(WriteMode mode) {
            this.mode = mode;
            return this;
        }

        public FileMetadata uploadAndFinish(InputStream in) throws DbxException, IOException {
            String pathLower = path.toLowerCase();
            File target = file(pathLower);
            if (target.exists() && mode != WriteMode.OVERWRITE) {
                throw new DbxException("path/conflict/file " + path);
            }
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            }
            properties.setGroups(pathLower, propertyGroups != null ? propertyGroups : new ArrayList<>());
            return new FileMetadata(target.getName(), pathLower, rev(target), properties.groupsOf(pathLower, null));
        }
    }
}
