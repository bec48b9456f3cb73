/*
 * Keeps local TapScannerDb rows in step with files in the app's Dropbox folder. signIn supplies a
 * token and initializeClient builds dbxClient from it. synchronize then zips the cloud listing
 * with the database rows, turns the difference into a DropboxPatch in compareLists, runs
 * downloads, uploads and a batch delete in runPatch, and hands the merged rows to updateDatabase
 * before completeSync or syncFailed. A cloud file and a row are paired by the path value in the
 * file's property group of the app template, prefixed with the local sub folder. Rows are changed
 * in place along the way, and syncRunning stops initializeDropbox from starting a second chain.
 */
package sync.cloud._lib.cloud.data;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.RetryException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.DbxClientV2Base;
import com.dropbox.core.v2.fileproperties.DbxUserFilePropertiesRequests;
import com.dropbox.core.v2.fileproperties.GetTemplateResult;
import com.dropbox.core.v2.fileproperties.PropertyField;
import com.dropbox.core.v2.fileproperties.PropertyFieldTemplate;
import com.dropbox.core.v2.fileproperties.PropertyGroup;
import com.dropbox.core.v2.fileproperties.TemplateFilterBase;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.DeleteArg;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import sync.cloud._lib.CloudSync;
import sync.cloud._lib.cloud.model.DropboxPatch;
import sync.cloud._lib.cloud.model.Patch;
import sync.cloud._lib.cloud.repository.Navigator;
import sync.cloud._lib.db.SyncDatabase;
import sync.cloud._lib.storage.DbxSettingsStorage;
import sync.cloud._lib.utils.FileStorageUtils;
import sync.cloud.model.CloudType;
import sync.cloud.properties.DropboxProperties;
import sync.cloud.properties.Properties;
import sync.cloud.properties.SyncSettings;
import sync.cloud.properties.TapScannerDb;

import timber.log.Timber;

public class DropboxStorage extends SynchronizedCloud {

    public static final String TEMPLATE_ID = "acr";
    public static final String TEMPLATE_DESCRIPTION = "acr metainfo";
    /**
     * findProperty returns this when no template matches, and getLocalPath uses it as the default
     * path value, so a cloud file without a path property maps to a file named not_found in the
     * sub folder.
     */
    public static final String NOT_FOUND = "not_found";
    private final DbxSettingsStorage dbxStorage;
    /**
     * True from starting the sign-in screen until sync stores the token from that flow, or an
     * activation finds none.
     */
    boolean waitResult;
    /**
     * Null until initializeClient runs. Every request in the sync chain reads it, so
     * initializeClient has to come before synchronize.
     */
    private DbxClientV2 dbxClient;
    private final DropboxProperties dbxProperties;

    public DropboxStorage(Context context, Navigator navigator, SyncDatabase database,
                          DbxSettingsStorage dbxSettingsStorage, CloudStorageListener listener,
                          DropboxProperties dbxProperties) {
        super(context, navigator, database, listener);
        this.dbxStorage = dbxSettingsStorage;
        this.dbxProperties = dbxProperties;
    }

    /**
     * When a token is stored, or sign-in has just returned one: activation only reports Dropbox,
     * and sync stores the token and starts syncing. With no token, activation opens sign-in the
     * first time. The next activation clears the flag so a later one can try again. Sync without a
     * token does nothing.
     */
    @Override
    protected final void signIn(boolean synchronize, Activity activity) {
        String token = dbxStorage.getToken();
        // The sign-in result is read only while waitResult is set, which is after activation
        // opened the sign-in screen. A stored token is used first.
        if (token == null && waitResult) {
            token = Auth.getOAuth2Token();
        }

        if (token != null) {
            if (!synchronize) {
                listener.cloudIsAuthenticated(CloudType.DROPBOX);
            } else {
                // The token is stored from here on, so a later sign-in never reads this one again.
                waitResult = false;
                initializeDropbox(token);
            }
        } else {
            if (!synchronize) {
                if (!waitResult) {
                    waitResult = true;
                    navigator.dropboxSignIn(activity);
                } else {
                    waitResult = false;
                }
            }
        }
    }

    private void initializeDropbox(String token) {
        // The token is stored first because initializeClient reads it back from dbxStorage, not
        // from this argument.
        dbxStorage.setToken(token);
        CloudSync.instance().dropboxToken = token;
        initializeClient();
        // syncRunning is set before synchronize subscribes. A second call while a chain is running
        // therefore only stores the token and rebuilds the client.
        if (!syncRunning) {
            syncRunning = true;
            synchronize();
        } else {
            Timber.i("CLOUD/ DROPBOX/ SYNC ALREADY RUNNING");
        }
    }

    private void initializeClient() {
        OkHttpClient client = OkHttp3Requestor.defaultOkHttpClientBuilder().build();
        // Auto retry is switched on with its default settings, so retryable request failures are
        // retried inside the SDK before they reach the sync chain.
        DbxRequestConfig config = DbxRequestConfig.newBuilder("AcrAndroid")
                .withHttpRequestor(new OkHttp3Requestor(client))
                .withAutoRetryEnabled().build();
        dbxClient = new DbxClientV2(config, dbxStorage.getToken());
    }

    private void synchronize() {
        // zip waits for both the cloud listing and the database rows before compareLists runs. An
        // error in any step skips the remaining steps and goes to syncFailed. The returned
        // Disposable is kept in syncProcess.
        syncProcess
                = Single.zip(getDbxInfo(), database.getFiles(), this::compareLists)
                .flatMap(this::runPatch)
                .flatMapCompletable(this::updateDatabase)
                .subscribe(this::completeSync, this::syncFailed);
    }

    //  Here get a template id (if we already have an acr template).
    private Single<String> getPropertyTemplate() {
        // Runs on an io thread. A DbxException from the lookup, or from creating the template,
        // fails this Single and with it the whole sync.
        return Single.just(dbxClient)
                .subscribeOn(Schedulers.io())
                .map(DbxClientV2Base::fileProperties)
                .map(this::findProperty)
                .map(this::handleResult);
    }

    @NonNull
    private String findProperty(DbxUserFilePropertiesRequests requests) throws DbxException {
        // Fetches the user's templates one by one and returns the first whose name, description
        // and fields all match. For example, a template named acr that lacks the path field is
        // passed over; if nothing else matches, handleResult creates a new template.
        for (String templateId : requests.templatesListForUser().getTemplateIds()) {
            GetTemplateResult result = requests.templatesGetForUser(templateId);
            boolean isFound = result.getName().equals(TEMPLATE_ID) &&
                    result.getDescription().equals(TEMPLATE_DESCRIPTION) &&
                    hasProperties(result.getFields());
            if (isFound) return templateId;
        }
        return NOT_FOUND;
    }

    private boolean hasProperties(List<PropertyFieldTemplate> properties) {
        PropertyFieldTemplate name = dbxProperties.getNameProperty();
        PropertyFieldTemplate path = dbxProperties.getPathProperty();
        // contains compares with equals, so both field templates must equal the ones dbxProperties
        // returns. Extra fields on the template do not matter.
        return properties.contains(name) && properties.contains(path);
    }

    @NonNull
    private String handleResult(String templateId) throws DbxException {
        if (templateId.equals(NOT_FOUND)) {
            return createTemplate();
        } else {
            return templateId;
        }
    }

    //  Create on the cloud acr template
    @NonNull
    private String createTemplate() throws DbxException {
        // Uses the same two fields that hasProperties checks for, so findProperty matches the
        // created template on the next sync.
        List<PropertyFieldTemplate> templateFields = getPropertyFieldTemplates();
        String createdId = dbxClient.fileProperties().templatesAddForUser(TEMPLATE_ID, TEMPLATE_DESCRIPTION,
                templateFields).getTemplateId();
        Timber.i("CLOUD/ DROPBOX/ ID CREATED %s", createdId);
        return createdId;
    }

    @NonNull
    private List<PropertyFieldTemplate> getPropertyFieldTemplates() {
        List<PropertyFieldTemplate> templateFields = new ArrayList<>();
        templateFields.add(dbxProperties.getNameProperty());
        templateFields.add(dbxProperties.getPathProperty());
        return templateFields;
    }

    //  Here get property template id and get a file on cloud, that has an acr property
    private Single<Pair<String, List<FileMetadata>>> getDbxInfo() {
        // The template id is resolved before the listing because getMetadata asks only for
        // property groups of that template. clearFiles then drops entries that lack it.
        return Single.just(dbxClient)
                .subscribeOn(Schedulers.computation())
                .map(DbxClientV2Base::files)
                .zipWith(getPropertyTemplate(), this::getMetadata)
                .map(this::clearFiles);
    }

    /**
     * Only property groups of templateId are included in the listing. The listing follows the cursor
     * until hasMore is false, so every page is collected.
     */
    private Pair<String, List<Metadata>> getMetadata(DbxUserFilesRequests requestsCloud, String templateId) throws DbxException {
        List<Metadata> files = new ArrayList<>();
        // The pair holds the same list that the loop below fills, so it is complete when returned.
        Pair<String, List<Metadata>> customPair = new Pair<>(templateId, files);

        List<String> templateIds = new ArrayList<>();
        templateIds.add(templateId);
        TemplateFilterBase templateFilterBase = TemplateFilterBase.filterSome(templateIds);
        ListFolderResult result;
        // On a ListFolderErrorException the folder is created and listed once more. If the
        // creation or the second listing throws, the error leaves this method and fails the sync.
        try {
            result = requestsCloud.listFolderBuilder(getPath()).withIncludePropertyGroups(templateFilterBase).start();
        } catch (ListFolderErrorException err)            {
            requestsCloud.createFolderV2(getPath());
            result = requestsCloud.listFolderBuilder(getPath()).withIncludePropertyGroups(templateFilterBase).start();
            Timber.w(err,"CLOUD/ DROPBOX/ Folder created");
        }

        while (true) {
            files.addAll(result.getEntries());
            if (!result.getHasMore()) {
                break;
            }
            result = requestsCloud.listFolderContinue(result.getCursor());
        }
        return customPair;
    }

    //  Here get only correct files
    private Pair<String, List<FileMetadata>> clearFiles(Pair<String, List<Metadata>> pair) {
        // Folder and deleted entries are not FileMetadata and are dropped. Files with no property
        // group of the app template are dropped too.
        List<FileMetadata> list = new ArrayList<>();
        Pair<String, List<FileMetadata>> customPair = new Pair<>(pair.first, list);
        for (Metadata file : pair.second) {
            if (file instanceof FileMetadata) {
                FileMetadata metadata = (FileMetadata) file;
                if (hasProperties(metadata, pair.first)) {
                    list.add(metadata);
                }
            }
        }
        return customPair;
    }

    //  Has given file acr metadata?
    private boolean hasProperties(FileMetadata metadata, String templateId) {
        List<PropertyGroup> groups = metadata.getPropertyGroups();
        // A null list and an empty list both count as no match.
        if (groups == null || groups.size() == 0) {
            return false;
        }
        for (PropertyGroup group : groups) {
            if (group.getTemplateId().equals(templateId)) return true;
        }
        return false;
    }

    //  Here compare two lists and create a patch
    @NonNull
    private DropboxPatch compareLists(Pair<String, List<FileMetadata>> pair, List<TapScannerDb> list) {
        String templateId = pair.first;
        List<FileMetadata> metadataList = pair.second;

        Timber.i("CLOUD/ DROPBOX/ cloud: %s local %s", metadataList.size(), list.size());
        List<TapScannerDb> uploadList = new ArrayList<>();
        List<TapScannerDb> updateList = new ArrayList<>();
        List<FileMetadata> downloadList = new ArrayList<>();
        List<Pair<FileMetadata, TapScannerDb>> deleteList = new ArrayList<>();
        // First pass, over the cloud files. A file whose path matches no row is queued for
        // download. A matching row not yet marked synced is marked now and queued for update;
        // because the mark is set on the row object itself, the second pass sees that row as
        // synced.
        for (FileMetadata metadata : metadataList) {
            TapScannerDb row = containsInLocal(list, getLocalPath(metadata, templateId));
            if (row == null) {
                downloadList.add(metadata);
            } else {
                if (!row.isSyncedDropbox()) {
                    row.setSyncedDropbox(true);
                    updateList.add(row);
                }
            }
        }
        // Second pass, over rows that are unsynced or flagged for cloud delete. A flagged row with
        // a cloud match goes to deleteList. A flagged row without a match only has its flag
        // cleared and is queued for update. An unflagged unsynced row without a match is uploaded
        // only if its file exists on disk; otherwise it is left for a later sync.
        for (TapScannerDb row : list) {
            if (!row.isSyncedDropbox() || row.isDeleteFromCloud()) {
                FileMetadata metadata = containsCloud(metadataList, templateId, row.getFilePath());
                if (metadata == null) {
                    if (!row.isDeleteFromCloud()) {
                        if (isFileExists(row.getFilePath())) {
                            uploadList.add(row);
                        }
                    }
                } else {
                    if (row.isDeleteFromCloud()) {
                        deleteList.add(new Pair<>(metadata, row));
                    }
                }
                if (row.isDeleteFromCloud() && metadata == null) {
                    row.setDeleteFromCloud(false);
                    updateList.add(row);
                }
            }
        }
        Timber.i("CLOUD/ DROPBOX/ compare: update %s upload %s, download %s deleted %s",
                updateList.size(), uploadList.size(), downloadList.size(), deleteList.size());
        return new DropboxPatch(uploadList, updateList, downloadList, deleteList, templateId);
    }

    private String getLocalPath(FileMetadata metadata, String templateId) {
        PropertyGroup group = getAppProperties(metadata, templateId);
        // Joins the sub folder path, a slash and the file's path property. A property value
        // scan.pdf gives the sub folder path followed by /scan.pdf, and a missing property gives
        // the NOT_FOUND default instead.
        return FileStorageUtils.getSubFolderDir().getPath() + "/" + dbxProperties.getValue(group, Properties.PROPERTY_PATH_KEY, NOT_FOUND);
    }

    private PropertyGroup getAppProperties(FileMetadata metadata, String templateId) {
        for (PropertyGroup group : metadata.getPropertyGroups()) {
            if (group.getTemplateId().equals(templateId)) return group;
        }
        // With no group for this template, callers get a group with no fields instead of null.
        return new PropertyGroup("ptid:default", new ArrayList<PropertyField>());
    }

    private FileMetadata containsCloud(List<FileMetadata> cloudList, String templateId, String path) {
        // A linear scan that recomputes each cloud file's local path. compareLists therefore does
        // work proportional to the cloud files times the rows it checks.
        for (FileMetadata metadata : cloudList) {
            String localPath = getLocalPath(metadata, templateId);
            if (localPath.equals(path)) return metadata;
        }
        return null;
    }

    //  Here zip 4 methods (which will run a patch on cloud)
    @Override
    protected final Single<List<TapScannerDb>> runPatch(Patch patch) {
        DropboxPatch values = (DropboxPatch) patch;
        // zip subscribes to all four Singles and waits for each of them; the update list passes
        // through unchanged. Failures caught in retrieveContents and sendContents become rows, and
        // a failed batch delete falls back to flagged rows, so one bad file does not end the
        // patch.
        return Single.zip(Single.just(values.getUpdateList()),
                downloadFiles(values.getDownloadList(), values.getTemplateId()),
                uploadFiles(values.getUploadList(), values.getTemplateId()),
                deleteFiles(values.getDeleteList()),
                this::mergeLists);
    }

    @NonNull
    private List<TapScannerDb> mergeLists(List<TapScannerDb> update, List<TapScannerDb> download,
                                          List<TapScannerDb> upload, List<TapScannerDb> delete) {
        // Rows are concatenated in the order update, download, upload, delete, with no removal of
        // duplicates.
        List<TapScannerDb> mergedList = new ArrayList<>();
        mergedList.addAll(update);
        mergedList.addAll(download);
        mergedList.addAll(upload);
        mergedList.addAll(delete);
        Timber.i("CLOUD/ DROPBOX/ merged list %s : %s", mergedList.size(), Arrays.toString(mergedList.toArray()));
        return mergedList;
    }

    //  Here we download cloud files
    private Single<List<TapScannerDb>> downloadFiles(List<FileMetadata> downloadList, String templateId) {
        Timber.i("CLOUD/ DROPBOX/ Download with %s", downloadList.size());
        // flatMapSingle runs the downloads concurrently, so the resulting list need not follow the
        // order of downloadList. The list then passes through excludeErrors.
        return Observable.fromIterable(downloadList)
                .flatMapSingle(metadata -> retrieveContents(metadata, templateId))
                .toList()
                .map(this::excludeErrors)
                .observeOn(Schedulers.io());
    }

    private Single<TapScannerDb> retrieveContents(FileMetadata metadata, String templateId) {
        return Single.just(metadata)
                .subscribeOn(Schedulers.io())
                .flatMap(s -> Single.create((SingleEmitter<String> emitter) -> {
                    // The local path comes from the file's property value, so a value such as
                    // ../x.pdf resolves outside the sub folder; such a file is skipped with
                    // PATH_ERROR. An IOException from this canonical path check is thrown outside
                    // the try block and fails this Single.
                    File file = new File(getLocalPath(metadata, templateId));
                    if (!isInsideSubFolder(file)) {
                        Timber.w("CLOUD/ DROPBOX/ Skipped download to %s", file.getPath());
                        emitter.onSuccess(PATH_ERROR);
                        return;
                    }
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(file);
                        dbxClient.files().download(metadata.getPathLower(), metadata.getRev()).download(outputStream);
                        notifyDevice(file);
                        emitter.onSuccess(file.getPath());
                    } catch (IOException | DbxException e) {
                        Timber.e(e);
                        Crashlytics.logException(e);
                        // A failed download deletes any partial file and reports PATH_ERROR
                        // instead of an error, so the other downloads and the sync go on.
                        file.delete();
                        emitter.onSuccess(PATH_ERROR);
                    } finally {
                        close(outputStream);
                    }
                }))
                .observeOn(Schedulers.computation())
                .map(path -> createDatabaseRow(path, metadata, templateId));
    }

    private boolean isInsideSubFolder(File file) throws IOException {
        String base = FileStorageUtils.getSubFolderDir().getCanonicalPath();
        // The separator is appended so that a sibling folder sharing the prefix is rejected. With
        // base /data/sub, the path /data/sub2/a.pdf passes a bare startsWith but fails against
        // /data/sub/.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private TapScannerDb createDatabaseRow(String path, FileMetadata metadata, String templateId) {
        TapScannerDb row = new TapScannerDb();
        row.setFilePath(path);
        // A failed download yields a row with only the PATH_ERROR path set, left unsynced.
        if (path.equals(PATH_ERROR)) return row;
        PropertyGroup group = getAppProperties(metadata, templateId);
        // "Name" is the default passed to getValue for the name property. The row is then marked
        // synced because its file now exists both in the cloud and locally.
        String name = dbxProperties.getValue(group, Properties.PROPERTY_NAME_KEY, "Name");
        row.setName(name);
        row.setSyncedDropbox(true);
        Timber.i("CLOUD/ DROPBOX/ created call %s", row);
        return row;
    }

    //  Here we upload given files to cloud
    private Single<List<TapScannerDb>> uploadFiles(List<TapScannerDb> uploadList, String templateId) {
        Timber.i("CLOUD/ Upload with %s", Arrays.toString(uploadList.toArray()));
        // Every row comes back whether or not its upload worked. Only a successful upload marks it
        // synced, so a failed row stays unsynced and compareLists offers it for upload again on
        // the next sync.
        return Observable.fromIterable(uploadList)
                .subscribeOn(Schedulers.io())
                .flatMapSingle(row -> sendContents(row, templateId))
                .toList()
                .observeOn(Schedulers.io());
    }

    private Single<TapScannerDb> sendContents(TapScannerDb row, String templateId) {
        return Single.create(emitter -> {
            FileInputStream stream = null;
            try {
                String path = row.getFilePath();
                File file = new File(path);
                stream = new FileInputStream(file);

                //  Start upload
                String name = FileStorageUtils.getFileExtensionName(path);

                List<PropertyField> fieldList = new ArrayList<>();
                fieldList.add(new PropertyField(Properties.PROPERTY_NAME_KEY, row.getName()));
                // The path property and the cloud file name both use the value from
                // getFileExtensionName(path). getLocalPath later prefixes the sub folder to that
                // value, which is how this cloud file is paired with the row on the next sync.
                fieldList.add(new PropertyField(Properties.PROPERTY_PATH_KEY, name));

                PropertyGroup group = new PropertyGroup(templateId, fieldList);
                List<PropertyGroup> appGroups = new ArrayList<>();
                appGroups.add(group);

                String pathCloud = getPath() + "/" + name;

                // WriteMode.OVERWRITE replaces a cloud file already at this path instead of
                // failing or renaming.
                FileMetadata uploadedDoc = dbxClient.files().uploadBuilder(pathCloud)
                        .withPropertyGroups(appGroups)
                        .withMode(WriteMode.OVERWRITE)
                        .uploadAndFinish(stream);
                close(stream);

                if (uploadedDoc != null) {
                    Timber.i("CLOUD/ DROPBOX/ Uploaded %s", uploadedDoc.toString());
                    row.setSyncedDropbox(true);
                }
                emitter.onSuccess(row);
            } catch (DbxException | IOException e) {
                close(stream);
                Timber.e(e, e instanceof RetryException ? "" + ((RetryException) e).getBackoffMillis() : "");
                emitter.onSuccess(row);
            }
        });
    }

    //  And delete from cloud some files
    private Single<List<TapScannerDb>> deleteFiles(List<Pair<FileMetadata, TapScannerDb>> deleteList) {
        Timber.i("CLOUD/ Delete with %s", Arrays.toString(deleteList.toArray()));
        // All paths go to Dropbox in one deleteBatch call. If it succeeds, each row has its delete
        // flag cleared. If any step throws, the rows get the flag set to true, so the next
        // compareLists tries the delete again.
        return Observable.fromIterable(deleteList)
                .subscribeOn(Schedulers.computation())
                .map(pair -> pair.first)
                .map(FileMetadata::getPathLower)
                .map(DeleteArg::new)
                .toList()
                .doOnSuccess(deleteBatchArgs -> dbxClient.files().deleteBatch(deleteBatchArgs))
                .flatMap(pathLowers -> getRowsList(deleteList, false))
                .onErrorResumeNext(throwable -> getRowsList(deleteList, true)) //  if some error occurred
                .observeOn(Schedulers.io());
    }

    private Single<List<TapScannerDb>> getRowsList(List<Pair<FileMetadata, TapScannerDb>> deleteList, boolean status) {
        // Sets deleteFromCloud on each row object in place and returns those same rows.
        return Observable.fromIterable(deleteList)
                .subscribeOn(Schedulers.computation())
                .map(pair -> pair.second)
                .doOnNext(row -> row.setDeleteFromCloud(status))
                .toList();
    }

    @Override
    public void activateStorage(Activity activity) {
        // Passing false makes signIn only report the account or start sign-in, never sync.
        signIn(false, activity);
    }

    @Override
    public void synchronizeStorage() {
        Timber.i("CLOUD/ DROPBOX/ Start sync");
        // The null activity is not used, because the synchronize path of signIn never opens
        // sign-in.
        signIn(true, null);
    }

    @Override
    protected void syncFailed(Throwable throwable) {
        // A rejected token is discarded and the storage type reset to NONE, so the user has to sign
        // in again.
        if (throwable instanceof InvalidAccessTokenException) {
            dbxStorage.setToken(null);
            CloudSync.instance().cloud().setCloudStorageType(CloudType.NONE, null);
        }
        Timber.i("CLOUD/ DROPBOX/ Sync Failed");
        super.syncFailed(throwable);
    }

    @Override
    public void completeSync() {
        super.completeSync();
        Timber.i("CLOUD/ DROPBOX/ Completed");
    }

    @NonNull
    private String getPath() {
        // The one cloud folder used for listing, creating and uploading, named by
        // SyncSettings.APP_FOLDER.
        return "/" + SyncSettings.APP_FOLDER;
    }
}
