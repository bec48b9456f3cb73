/*
 * Keeps the local file rows in the database in step with files in an app folder on Google Drive.
 * synchronizeStorage signs in silently, builds the Drive clients, finds the app folder under the
 * Drive root (creating it and searching again if it is missing) and lists its children. The
 * synchronize pipeline keeps only files that carry both custom properties and compares them with
 * the database rows to build a GooglePatch. runPatch then runs downloads, uploads and deletes at
 * the same time, and the merged rows are written back before completeSync or syncFailed clears the
 * shared syncRunning flag. activateStorage only reports an existing sign-in or opens the sign-in
 * screen.
 */
package sync.cloud._lib.cloud.data;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.events.OpenFileCallback;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Task;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sync.cloud._lib.CloudSync;
import sync.cloud._lib.cloud.model.GooglePatch;
import sync.cloud._lib.cloud.model.Patch;
import sync.cloud._lib.cloud.repository.Navigator;
import sync.cloud._lib.db.SyncDatabase;
import sync.cloud._lib.utils.FileStorageUtils;
import sync.cloud.model.CloudType;
import sync.cloud.properties.GoogleDriveProperties;
import sync.cloud.properties.SyncSettings;
import sync.cloud.properties.TapScannerDb;

import timber.log.Timber;

public class GoogleDriveStorage extends SynchronizedCloud {

    /**
     * Both clients are built in initializeDriveClient, and every Drive call in a sync run goes
     * through driveResourceClient.
     */
    private DriveClient driveClient;
    private DriveResourceClient driveResourceClient;
    /**
     * Set by checkFolder and reset to null at the start of each run, so every run locates the
     * folder again.
     */
    private DriveFolder appFolder;
    /**
     * Holds the buffer the app folder came from, which stays open until release frees it when the
     * run terminates.
     */
    private MetadataBuffer appBuffer;
    /**
     * Supplies the name and path custom property keys; a Drive file counts as synced content only
     * if it carries both.
     */
    private final GoogleDriveProperties googleProperties;

    public GoogleDriveStorage(Context context, Navigator navigator, SyncDatabase database, CloudStorageListener listener, GoogleDriveProperties googleProperties) {
        super(context, navigator, database, listener);
        this.googleProperties = googleProperties;
    }

    @Override
    public final void activateStorage(Activity activity) {
        // Passing sync=false means this never starts a sync; it only notifies the listener or
        // launches sign-in.
        signIn(false, activity);
    }

    @Override
    protected final void signIn(boolean sync, Activity activity) {
        // An account lacking either scope is handled as if nobody were signed in.
        Set<Scope> requiredScopes = new HashSet<>(2);
        requiredScopes.add(Drive.SCOPE_FILE);
        requiredScopes.add(Drive.SCOPE_APPFOLDER);
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(context);
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
            // With sync=true and no suitable account, the call returns without starting a run or
            // notifying the listener.
            if (!sync) listener.cloudIsAuthenticated(CloudType.GOOGLE_DRIVE);
            else initializeDriveClient(signInAccount);
        } else if (!sync) navigator.googleSignIn(activity);
    }

    private void initializeDriveClient(GoogleSignInAccount signInAccount) {
        Timber.i("CLOUD/ GOOGLE/ SIGNED IN %s", signInAccount.getEmail());
        CloudSync.instance().googleAccount = signInAccount.getDisplayName();
        driveClient = Drive.getDriveClient(context, signInAccount);
        driveResourceClient = Drive.getDriveResourceClient(context, signInAccount);
        // The flag stops a second run from starting while one is in flight; release in the base
        // class clears it.
        if (!syncRunning) {
            syncRunning = true;
            appFolder = null;
            makeSync();
        } else Timber.i("CLOUD/ GOOGLE/ SYNC ALREADY RUNNING");
    }

    private void startSync() {
        // Requires appFolder to have been set by checkFolder or folderCreated first.
        // Every child, whatever its type.
        Query query = new Query.Builder().build();
        getDriveResourceClient()
                .queryChildren(getAppFolder(), query)
                .addOnSuccessListener(this::synchronize)
                .addOnFailureListener(this::syncFailed);
    }

    /**
     * zipWith waits for the database rows before comparing. doOnTerminate frees both buffers
     * whether the run succeeds or fails. syncProcess is kept so release can dispose the pipeline.
     */
    private void synchronize(MetadataBuffer metadata) {
        syncProcess = Single.just(metadata)
                .subscribeOn(Schedulers.computation())
                .map(this::clearList)
                .zipWith(database.getFiles(), this::compareLists)
                .flatMap(this::runPatch)
                .flatMapCompletable(this::updateDatabase)
                .doOnTerminate(() -> this.release(metadata))
                .subscribe(this::completeSync, this::syncFailed);
    }

    private void release(MetadataBuffer buffer) {
        buffer.release();
        if (appBuffer != null) appBuffer.release();
    }

    /**
     * Files in the folder without both properties are ignored completely: they are never
     * downloaded and never matched against local rows.
     */
    private List<Metadata> clearList(MetadataBuffer cloud) {
        List<Metadata> metadata = new ArrayList<>();
        for (Metadata data : cloud) {
            if (hasProperties(data.getCustomProperties())) metadata.add(data);
        }
        return metadata;
    }

    private boolean hasProperties(Map<CustomPropertyKey, String> properties) {
        return properties != null && properties.containsKey(googleProperties.getPathProperty()) && properties.containsKey(googleProperties.getNameProperty());
    }

    /**
     * The first loop maps each cloud file to the local path it would have. If no row has that
     * path, the file is downloaded; if a row has it but is not yet marked synced, the row is
     * marked and queued for update. The second loop skips rows that are synced and not flagged for
     * deletion. For the rest, a row with no cloud match whose file exists is uploaded, a matched
     * row flagged for deletion is deleted remotely, and an unmatched row flagged for deletion just
     * has its flag cleared. An unmatched row whose local file is gone gets no action.
     */
    private GooglePatch compareLists(List<Metadata> cloud, List<TapScannerDb> local) {
        Timber.i("CLOUD/ GOOGLE/ cloud: %s local %s", cloud.size(), local.size());
        List<TapScannerDb> upload = new ArrayList<>();
        List<TapScannerDb> update = new ArrayList<>();
        List<Metadata> download = new ArrayList<>();
        List<Pair<DriveResource, TapScannerDb>> delete = new ArrayList<>();
        for (Metadata cloudData : cloud) {
            TapScannerDb row = containsInLocal(local, getLocalPath(cloudData));
            if (row == null) {
                download.add(cloudData);
            } else if (!row.isSyncedGoogle()) {
                row.setSyncedGoogle(true);
                update.add(row);
            }
        }
        for (TapScannerDb row : local) {
            if (row.isSyncedGoogle() && !row.isDeleteFromCloud()) continue;
            // Cloud files are matched by the name taken from the row's path, compared with the
            // path property of each file.
            Metadata data = containsCloud(cloud, FileStorageUtils.getFileExtensionName(row.getFilePath()));
            if (data == null && !row.isDeleteFromCloud() && isFileExists(row.getFilePath())) {
                upload.add(row);
            } else if (data != null && row.isDeleteFromCloud()) {
                delete.add(new Pair<>(data.getDriveId().asDriveResource(), row));
            } else if (row.isDeleteFromCloud() && data == null) {
                row.setDeleteFromCloud(false);
                update.add(row);
            }
        }
        Timber.i("CLOUD/ GOOGLE/ compare: update %s upload %s, download %s deleted %s", update.size(), upload.size(), download.size(), delete.size());
        return new GooglePatch(upload, update, download, delete);
    }

    @NonNull
    private String getLocalPath(Metadata cloudData) {
        // For example, a path property of "scan1.jpg" maps to "<subfolder>/scan1.jpg", which
        // containsInLocal compares exactly with each row's path.
        return FileStorageUtils.getSubFolderDir().getPath() + "/" + getNameFromMeta(cloudData);
    }

    private String getNameFromMeta(Metadata file) {
        // The fallback handed to getProperty is an empty string when the path key exists and the
        // original file name when it does not.
        String defaultName = file.getCustomProperties().containsKey(googleProperties.getPathProperty()) ? "" : file.getOriginalFilename();
        return googleProperties.getProperty(file.getCustomProperties(), googleProperties.getPathProperty(), defaultName);
    }

    private Metadata containsCloud(List<Metadata> cloud, String localName) {
        for (Metadata cloudData : cloud) {
            if (getNameFromMeta(cloudData).equals(localName)) return cloudData;
        }
        return null;
    }

    /**
     * Each per-file step emits a value even when its Drive call fails, so a single failed file
     * never fails the zip. The merged list holds update rows first, then download, upload and
     * delete rows.
     */
    @Override
    protected final Single<List<TapScannerDb>> runPatch(Patch patch) {
        GooglePatch googlePatch = (GooglePatch) patch;
        Single<List<TapScannerDb>> update = Single.just(googlePatch.getUpdateList());
        Single<List<TapScannerDb>> download = downloadFiles(googlePatch.getDownloadList());
        Single<List<TapScannerDb>> upload = uploadFiles(googlePatch.getUploadList());
        Single<List<TapScannerDb>> delete = deleteFiles(googlePatch.getDeleteList());
        return Single.zip(update, download, upload, delete, this::mergeLists);
    }

    @NonNull
    private List<TapScannerDb> mergeLists(List<TapScannerDb> update, List<TapScannerDb> download, List<TapScannerDb> upload, List<TapScannerDb> delete) {
        List<TapScannerDb> mergeList = new ArrayList<>();
        mergeList.addAll(update);
        mergeList.addAll(download);
        mergeList.addAll(upload);
        mergeList.addAll(delete);
        Timber.i("CLOUD/ GOOGLE/ merged list %s : %s", mergeList.size(), Arrays.toString(mergeList.toArray()));
        return mergeList;
    }

    /**
     * flatMapSingle runs the downloads at the same time, so rows come back in completion order.
     * excludeErrors drops the rows that carry the PATH_ERROR marker.
     */
    private Single<List<TapScannerDb>> downloadFiles(List<Metadata> download) {
        Timber.i("CLOUD/ GOOGLE/ Download with %s", download.size());
        return Observable.fromIterable(download)
                .flatMapSingle(this::retrieveContents)
                .toList()
                .map(this::excludeErrors)
                .observeOn(Schedulers.io());
    }

    /**
     * Each download resolves to either the local path or PATH_ERROR, and createDatabaseRow turns
     * that into a row.
     */
    private Single<TapScannerDb> retrieveContents(Metadata metadata) {
        Map<CustomPropertyKey, String> properties = metadata.getCustomProperties();
        Timber.i("CLOUD/ GOOGLE/ googleProperties for %s  %s: %s", metadata.getOriginalFilename(), metadata.getFileExtension(), properties);
        return Single.just(metadata)
                .subscribeOn(Schedulers.io())
                .flatMap(cloudData -> Single.<String>create(emitter -> {
                    DriveFile driveFile = cloudData.getDriveId().asDriveFile();
                    final File baseDir = FileStorageUtils.getSubFolderDir();
                    final File localFile = new File(baseDir, getNameFromMeta(cloudData));
                    // A path property such as "../x" would resolve outside the subfolder, so that
                    // download is refused before any Drive call.
                    if (!isInsideFolder(baseDir, localFile)) {
                        Timber.e("CLOUD/ GOOGLE/ download %s outside of folder", driveFile.getDriveId());
                        emitter.onSuccess(PATH_ERROR);
                        return;
                    }
                    getDriveResourceClient().openFile(driveFile, DriveFile.MODE_READ_ONLY, new OpenFileCallback() {
                        @Override
                        public void onProgress(long bytesDownloaded, long bytesExpected) {
                            long progress = 100 * bytesDownloaded / bytesExpected;
                        }

                        @Override
                        public void onContents(@NonNull DriveContents driveContents) {
                            try {
                                // copyFile closes both streams itself.
                                GoogleDriveStorage.this.copyFile(driveContents.getInputStream(), new FileOutputStream(localFile));
                            } catch (Exception e) {
                                onError(e);
                            }
                            // The media scanner broadcast lets other apps see the new file.
                            notifyDevice(localFile);
                            emitter.onSuccess(localFile.getPath());
                        }

                        @Override
                        public void onError(@NonNull Exception e) {
                            Timber.e(e, "CLOUD/ GOOGLE/ download %s", driveFile.getDriveId());
                            // The partial file is removed and the failure is reported as the
                            // PATH_ERROR marker, not as an error, which keeps the zip in runPatch
                            // alive.
                            localFile.delete();
                            emitter.onSuccess(PATH_ERROR);
                        }
                    });
                }))
                .observeOn(Schedulers.computation())
                .map(path -> createDatabaseRow(path, metadata));
    }

    /**
     * A separator is appended so that a folder "/a/scans" does not accept "/a/scans2/x". Canonical
     * paths resolve ".." and symlinks before the prefix check.
     */
    private boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) base = base + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * A PATH_ERROR result gives a row holding only that path, which excludeErrors later drops. On
     * success, the name comes from the name property with "Name" as the fallback, and the row is
     * marked synced.
     */
    private TapScannerDb createDatabaseRow(String path, Metadata metadata) {
        TapScannerDb temp = new TapScannerDb();
        temp.setFilePath(path);
        boolean isFileCreated = !path.equals(PATH_ERROR);
        if (isFileCreated) {
            Map<CustomPropertyKey, String> properties = metadata.getCustomProperties();
            temp.setName(googleProperties.getProperty(properties, googleProperties.getNameProperty(), "Name"));
            temp.setSyncedGoogle(true);
            Timber.i("CLOUD/ GOOGLE/ created call %s", temp);
        }
        return temp;
    }

    /**
     * No filtering happens here: rows whose upload failed come back unchanged.
     */
    private Single<List<TapScannerDb>> uploadFiles(List<TapScannerDb> upload) {
        Timber.i("CLOUD/ Upload with %s", Arrays.toString(upload.toArray()));
        return Observable.fromIterable(upload)
                .subscribeOn(Schedulers.io())
                .flatMapSingle(this::sendContents)
                .toList()
                .observeOn(Schedulers.io());
    }

    private Single<TapScannerDb> sendContents(TapScannerDb row) {
        return Single.create(emitter -> getDriveResourceClient().createContents()
                .continueWithTask(task -> {
                    DriveContents driveContent = task.getResult();
                    String path = row.getFilePath();
                    copyFile(new FileInputStream(new File(path)), driveContent.getOutputStream());
                    String fileName = FileStorageUtils.getFileExtensionName(path);
                    String mimetype = path.contains(".db") ? "application/*" : "image/*";
                    MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
                            .setTitle(fileName)
                            .setCustomProperty(googleProperties.getNameProperty(), row.getName())
                            .setCustomProperty(googleProperties.getPathProperty(), fileName)
                            .setMimeType(mimetype).build();
                    return getDriveResourceClient().createFile(getAppFolder(), metadataChangeSet, driveContent);
                })
                .addOnSuccessListener(driveFile -> {
                    Timber.i("CLOUD/ GOOGLE/ FILE UPLOADED");
                    row.setSyncedGoogle(true);
                    emitter.onSuccess(row);
                })
                .addOnFailureListener(e -> {
                    Timber.e(e, "CLOUD/ GOOGLE/ FILE ERROR");
                    // The row is emitted with its synced flag still false, so the next
                    // compareLists picks it up for upload again.
                    emitter.onSuccess(row);
                }));
    }

    private Single<List<TapScannerDb>> deleteFiles(List<Pair<DriveResource, TapScannerDb>> delete) {
        // Every pair is attempted independently, and each emits its row whether or not the delete
        // succeeds.
        Timber.i("CLOUD/ DROPBOX/ Delete with %s", delete.size());
        return Observable.fromIterable(delete)
                .subscribeOn(Schedulers.io())
                .flatMapSingle(this::deleteContents)
                .toList()
                .observeOn(Schedulers.io());
    }

    /**
     * A successful delete clears the row's deletion flag. A failure keeps the flag set so the next
     * run retries the delete, except for an ApiException with status code 1502, which clears the
     * flag as well.
     */
    private Single<TapScannerDb> deleteContents(Pair<DriveResource, TapScannerDb> data) {
        return Single.create(emitter -> getDriveResourceClient()
                .delete(data.first)
                .addOnSuccessListener(success -> {
                    Timber.i("CLOUD/ GOOGLE/ deleted %s", data.second);
                    data.second.setDeleteFromCloud(false);
                    emitter.onSuccess(data.second);
                })
                .addOnFailureListener(e -> {
                    Timber.e(e, "CLOUD/ GOOGLE/ delete %s", data.second);
                    if (e instanceof ApiException && ((ApiException) e).getStatusCode() == 1502) {
                        data.second.setDeleteFromCloud(false);
                    }
                    emitter.onSuccess(data.second);
                }));
    }

    /**
     * Copies in 1024-byte chunks until read returns zero or less. A read or write failure surfaces
     * as a new IOException without the original cause. Both streams are always closed through the
     * base close, which logs close errors instead of throwing them.
     */
    final void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        try {
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        } catch (IOException e) {
            throw new IOException();
        } finally {
            super.close(in);
            super.close(out);
        }
    }

    /**
     * Looks up children of the Drive root titled SyncSettings.APP_FOLDER. It runs at the start of
     * each sync and again after the folder is created.
     */
    private void makeSync() {
        getDriveResourceClient()
                .getRootFolder()
                .continueWithTask(this::findFolder)
                .addOnSuccessListener(this::checkFolder)
                .addOnFailureListener(this::syncFailed);
    }

    private Task<MetadataBuffer> findFolder(Task<DriveFolder> task) {
        Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, SyncSettings.APP_FOLDER)).build();
        return getDriveResourceClient().queryChildren(task.getResult(), query);
    }

    private void checkFolder(MetadataBuffer appBuffer) {
        Timber.i("CLOUD/ GOOGLE/ CHECK FOLDER %s", appBuffer.getCount() > 0);
        // An empty result frees the buffer at once, because nothing from it is kept.
        if (appBuffer.getCount() == 0) {
            appBuffer.release();
            createFolder();
        } else {
            // If several folders share the title, the first one returned is used.
            appFolder = appBuffer.get(0).getDriveId().asDriveFolder();
            this.appBuffer = appBuffer;
            startSync();
        }
    }

    private void createFolder() {
        getDriveResourceClient()
                .getRootFolder()
                .continueWithTask(this::prepareFolderCreation)
                .addOnSuccessListener(this::folderCreated)
                .addOnFailureListener(this::syncFailed);
    }

    /**
     * Rather than syncing straight away, the run goes back through makeSync, so the new folder is
     * found by the same query and checkFolder sets appFolder again.
     */
    private void folderCreated(DriveFolder driveFolder) {
        appFolder = driveFolder;
        makeSync();
    }

    /**
     * The folder is created directly under the Drive root, with the same title that findFolder
     * searches for.
     */
    private Task<DriveFolder> prepareFolderCreation(Task<DriveFolder> task) {
        DriveFolder parentFolder = task.getResult();
        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                .setTitle(SyncSettings.APP_FOLDER)
                .setMimeType(DriveFolder.MIME_TYPE)
                .build();
        return getDriveResourceClient().createFolder(parentFolder, changeSet);
    }

    private DriveClient getDriveClient() {
        return driveClient;
    }

    private DriveResourceClient getDriveResourceClient() {
        return driveResourceClient;
    }

    private DriveFolder getAppFolder() {
        return appFolder;
    }

    @Override
    public final void synchronizeStorage() {
        Timber.i("CLOUD/ GOOGLE/ Start sync");
        // There is no activity, so if the account is missing or lacks a scope, nothing is shown to
        // the user.
        signIn(true, null);
    }

    @Override
    public final void completeSync() {
        super.completeSync();
        Timber.i("CLOUD/ GOOGLE/ Completed");
    }
}
