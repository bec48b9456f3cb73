/*
 * Routes sync to one storage, gates it on the enabled and Wi-Fi-only settings, publishes sync
 * states to a single listener on the main thread, and runs local add and delete against the
 * database. A sync begins in startSynchronization, which setCloudSyncEnabled and
 * cloudIsAuthenticated also call; cloudIsAuthenticated first persists the cloud type that
 * startSynchronization reads back. A Wi-Fi stream combined with wifiOnlySetting halts all storages
 * while Wi-Fi only is on and Wi-Fi is down. File operations do their disk and database work on the
 * io scheduler and call back on the main thread.
 */
package sync.cloud._lib.cloud.repository;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import sync.cloud._lib.cloud.data.CloudStorageListener;
import sync.cloud._lib.cloud.data.DropboxStorage;
import sync.cloud._lib.cloud.data.GoogleDriveStorage;
import sync.cloud._lib.cloud.data.StubCloudStorage;
import sync.cloud._lib.cloud.data.SynchronizedCloud;
import sync.cloud._lib.cloud.data.WifiReceiver;
import sync.cloud._lib.db.SyncDatabase;
import sync.cloud._lib.db.model.CloudSettings;
import sync.cloud._lib.db.model.SyncDb;
import sync.cloud._lib.di.scopes.Cloud;
import sync.cloud._lib.storage.DbxSettingsStorage;
import sync.cloud._lib.storage.SyncStorage;
import sync.cloud.interfaces.CloudManager;
import sync.cloud.interfaces.FilesCallback;
import sync.cloud.interfaces.SyncCallback;
import sync.cloud.interfaces.SyncController;
import sync.cloud.interfaces.SyncManager;
import sync.cloud.interfaces.SyncStateListener;
import sync.cloud.model.CloudType;
import sync.cloud.model.StateType;
import sync.cloud.properties.DropboxProperties;
import sync.cloud.properties.GoogleDriveProperties;
import sync.cloud.properties.TapScannerDb;

import timber.log.Timber;

/**
 * Routes sync to one storage by CloudType: Drive, Dropbox, anything else the stub. States are
 * StateType's.
 */
@Cloud
public class SyncRepository implements CloudStorageListener, SyncManager<TapScannerDb>, CloudManager, SyncController {

    private final Context context;
    private final SynchronizedCloud googleDrive;
    private final SynchronizedCloud dropbox;
    private final SynchronizedCloud stubCloud;
    private final SyncStorage syncStorage;
    private final WifiReceiver wifiReceiver;
    private final SyncDatabase database;

    /**
     * Holds the latest sync state; its one subscriber, set up in initStateRelay, forwards each
     * value to listener.
     */
    private final BehaviorRelay<Integer> stateRelay;
    /**
     * Seeded from storage, so isSyncForbidden can call getValue before any change and
     * combineLatest has its second input at once.
     */
    private final BehaviorRelay<Boolean> wifiOnlySetting;

    /**
     * Read by the relay subscriber on the main thread and written by setListener and
     * removeListener; it holds at most one listener.
     */
    private SyncStateListener listener;

    /**
     * Read from storage once here and changed only by cloudIsAuthenticated; startSynchronization
     * reads storage, not this field.
     */
    private int cloudStorageType;

    @Inject
    public SyncRepository(Context context,
                          Navigator navigator,
                          SyncStorage syncStorage,
                          SyncDatabase database,
                          DbxSettingsStorage dropboxStorage,
                          GoogleDriveProperties googlePartProps,
                          DropboxProperties dropboxPartProps
    ) {
        this.context = context;
        this.database = database;
        googleDrive = new GoogleDriveStorage(context, navigator, database, this, googlePartProps);
        dropbox = new DropboxStorage(context, navigator, database, dropboxStorage, this, dropboxPartProps);
        stubCloud = new StubCloudStorage(this);
        this.syncStorage = syncStorage;
        // The default gives the relay a value before any sync runs.
        stateRelay = BehaviorRelay.createDefault(StateType.NONE);
        cloudStorageType = syncStorage.getCloudStorage();
        wifiOnlySetting = BehaviorRelay.createDefault(syncStorage.getWifiOnly());
        wifiReceiver = new WifiReceiver();
        initWifiReceiver();
        initStateRelay();
    }

    private void initStateRelay() {
        // Every state reaches the listener, a repeated one too (a second refusal must close the
        // progress dialog the screen opened for it). A listener set later hears only the next one.
        stateRelay
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    // Copied into a local so that a removeListener between the check and the call
                    // cannot lead to a null dereference.
                    SyncStateListener listener = this.listener;
                    if (listener != null) {
                        listener.onSyncStateChanged(state);
                    }
                });
    }

    private void initWifiReceiver() {
        context.registerReceiver(wifiReceiver, WifiReceiver.getFilter());
        wifiReceiver.check(context);
        // combineLatest emits only after both sources have emitted. Because wifiOnlySetting
        // already has a value, the first pair waits on the receiver, and every later change of
        // either source re-runs handleWifi.
        Observable.combineLatest(wifiReceiver.observe(), wifiOnlySetting, this::combineStatuses)
                .subscribeOn(Schedulers.newThread())
                .subscribe(this::handleWifi);
    }

    // Stops running syncs when "Wi-Fi only" is set and Wi-Fi is not available
    private void handleWifi(Pair<Boolean, Boolean> pair) {
        // Forbidden only when Wi-Fi only is on and Wi-Fi is off or unknown. For example, (false,
        // true) and (null, true) stop syncs, while (true, true) and (false, false) start nothing.
        if ((pair.second != null && pair.second) && (pair.first == null || !pair.first)) {
            Timber.i("CLOUD/ sync forbidden");
            completeSync();
        } else {
            Timber.i("CLOUD/ sync allowed");
        }
    }

    private Pair<Boolean, Boolean> combineStatuses(boolean enabled, boolean onlyWifi) {
        Timber.i("CLOUD/ sync combine enabled %s only %s", enabled, onlyWifi);
        return new Pair<>(enabled, onlyWifi);
    }

    @NonNull
    private SynchronizedCloud getCloudStorage(int cloudStorageType) {
        switch (cloudStorageType) {
            case CloudType.GOOGLE_DRIVE:
                return googleDrive;

            case CloudType.DROPBOX:
                return dropbox;

            default:
                // Unknown types, NONE included, get the stub, so callers never receive null.
                return stubCloud;
        }
    }

    /**
     * Checks Wi-Fi live through wifiReceiver.check, not through the combined stream. Both
     * conditions are computed and logged before being joined. For example, sync enabled with Wi-Fi
     * only on and no Wi-Fi gives true.
     */
    private boolean isSyncForbidden() {
        boolean syncDisabled = !syncStorage.getCloudSyncEnabled();
        boolean wifiDisabled = wifiOnlySetting.getValue() && !wifiReceiver.check(context);
        if (syncDisabled) Timber.i("CLOUD/ GOOGLE/ TRY SYNC WITH OFF SYNC");
        if (wifiDisabled) Timber.i("CLOUD/ GOOGLE/ TRY SYNC WITHOUT WIFI");
        return wifiDisabled || syncDisabled;
    }

    @Override
    public void startSynchronization(boolean forceSync) {
        // forceSync skips both the enabled and the Wi-Fi checks. A refused sync only publishes
        // CANCELED and starts nothing.
        if (forceSync || !isSyncForbidden()) {
            stateRelay.accept(StateType.SYNCHRONIZATION);
            // Uses the persisted type, not the cached field; with NONE or an unknown value the
            // stub gets the call.
            getCloudStorage(syncStorage.getCloudStorage()).synchronizeStorage();
        } else {
            stateRelay.accept(StateType.CANCELED);
        }

    }

    @Override
    public void addFile(TapScannerDb file, SyncCallback callback) {
        // The record is saved on io, and toCompletable drops the value, so only success or the
        // save's error reaches the callback. A null callback is skipped.
        Single.just(file)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(database::saveFile)
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> successCallback(callback),
                        e -> errorCallback(callback, e));
    }

    @Override
    public void addFiles(List<TapScannerDb> files, SyncCallback callback) {
        // Same path as addFile, but the whole list goes through updateFiles in one call.
        Single.just(files)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(database::updateFiles)
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> successCallback(callback),
                        e -> errorCallback(callback, e));
    }

    @Override
    public void getFiles(FilesCallback<TapScannerDb> callback) {
        // There is no subscribeOn here, so filtering runs on whatever thread the database source
        // emits on. Unlike the other methods, callback is used without a null check.
        database.getFiles()
                .map(this::removeNonexistentItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, callback::onError);
    }

    /**
     * Keeps only records whose file still exists; for example, three records with one missing file
     * give two. Rows for missing files stay in the database, and a null path makes the File
     * constructor throw.
     */
    private List<TapScannerDb> removeNonexistentItems(List<TapScannerDb> items) {
        List<TapScannerDb> filesList = new ArrayList<>();
        File file;
        for (TapScannerDb item : items) {
            file = new File(item.getFilePath());
            if (file.exists()) filesList.add(item);
        }
        return filesList;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void deleteFileById(long fileId, boolean deleteFromCloud, SyncCallback callback) {
        // Looks the record up on io, then hands it to deleteFile on the main thread, which moves
        // back to io; a failed lookup goes to errorCallback.
        Single.just(fileId)
                .subscribeOn(Schedulers.io())
                .flatMap(database::getFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> deleteFile(file, deleteFromCloud, callback),
                        e -> errorCallback(callback, e));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void deleteFile(TapScannerDb fileItem, boolean deleteFromCloud, SyncCallback callback) {
        // Sets the flag, removes the file from disk, then saves the record carrying that flag
        // rather than removing the row. The cast restores TapScannerDb because the private
        // deleteFile returns SyncDb.
        Single.just(fileItem)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(it -> it.setDeleteFromCloud(deleteFromCloud))
                .map(this::deleteFile)
                .cast(TapScannerDb.class)
                .flatMapCompletable(file ->
                        Completable.fromAction(() -> database.saveFile(file)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> successCallback(callback),
                        e -> errorCallback(callback, e));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void deleteFilesById(List<Long> filesIds, boolean deleteFromCloud, SyncCallback callback) {
        // Fetches the records for all ids on io, then passes the list to deleteFiles on the main
        // thread; a lookup error skips deletion entirely.
        Single.just(filesIds)
                .subscribeOn(Schedulers.io())
                .flatMap(database::getFilesByIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filesList -> deleteFiles(filesList, deleteFromCloud, callback),
                        e -> errorCallback(callback, e));
    }

    /**
     * Each file is flagged and removed from disk one at a time; the collected list is then cast to
     * a raw List and saved in a single updateFiles call.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void deleteFiles(List<TapScannerDb> filesList, boolean deleteFromCloud, SyncCallback callback) {
        // File deletion and updateFiles run on an io thread, off the main thread that Room refuses.
        // An empty list still calls updateFiles.
        Observable.fromIterable(filesList)
                .subscribeOn(Schedulers.io())
                .doOnNext(file -> file.setDeleteFromCloud(deleteFromCloud))
                .map(this::deleteFile)
                .toList()
                .cast(List.class)
                .flatMapCompletable(files ->
                        Completable.fromAction(() -> database.updateFiles(files)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> successCallback(callback),
                        e -> errorCallback(callback, e));
    }

    @Override
    public void setListener(SyncStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeListener() {
        listener = null;
    }

    private void successCallback(SyncCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void errorCallback(SyncCallback callback, Throwable e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    /**
     * File.delete reports failure by returning false, which is ignored here; the catch covers only
     * thrown exceptions. The record is returned either way, so the database write that follows
     * still happens.
     */
    private SyncDb deleteFile(SyncDb file) {
        File fileToDelete = new File(file.getFilePath());
        try {
            fileToDelete.delete();
        } catch (Exception e) {
            Timber.e(e);
        }
        return file;
    }

    /**
     * Halts all three storages, not only the active one, since the Wi-Fi rule applies to every
     * cloud.
     */
    private void completeSync() {
        getCloudStorage(CloudType.NONE).completeSync();
        getCloudStorage(CloudType.GOOGLE_DRIVE).completeSync();
        getCloudStorage(CloudType.DROPBOX).completeSync();
    }

    @Override
    public void setWifiOnly(boolean wifiOnly) {
        // Persisted first, then pushed to the relay, which re-runs handleWifi. Turning it on while
        // off Wi-Fi halts syncs; turning it off starts none.
        syncStorage.setWifiOnly(wifiOnly);
        wifiOnlySetting.accept(wifiOnly);
    }

    @Override
    public void setCloudSyncEnabled(boolean cloudSyncEnabled) {
        // Acts only on a change, so passing true when it is already true does nothing. Enabling
        // starts a non-forced sync that the Wi-Fi rule can still cancel, while disabling only
        // stores the setting.
        if (syncStorage.getCloudSyncEnabled() != cloudSyncEnabled) {
            syncStorage.setCloudSyncEnabled(cloudSyncEnabled);
            if (cloudSyncEnabled) startSynchronization(false);
        }
    }

    @Override
    public void setCloudStorageType(int cloudStorage, Activity activity) {
        // Activates the chosen storage but leaves both the stored and the cached type alone; those
        // change in cloudIsAuthenticated. An unknown type activates the stub.
        getCloudStorage(cloudStorage).activateStorage(activity);
    }

    @Override
    public int getCloudStorageType() {
        return cloudStorageType;
    }

    @Override
    public CloudSettings getSettings() {
        return new CloudSettings(syncStorage.getWifiOnly(), syncStorage.getCloudSyncEnabled());
    }

    @Override
    public void cloudIsAuthenticated(int cloudStorageType) {
        // The type is stored before startSynchronization runs because that method reads it back
        // from syncStorage; in the reverse order, the sync would go to the previous storage.
        syncStorage.setCloudStorage(cloudStorageType);
        this.cloudStorageType = cloudStorageType;
        startSynchronization(false);
    }

    @Override
    public void syncCompleted() {
        stateRelay.accept(StateType.COMPLETED);
    }

    @Override
    public void syncFailed() {
        stateRelay.accept(StateType.FAILED);
    }
}
