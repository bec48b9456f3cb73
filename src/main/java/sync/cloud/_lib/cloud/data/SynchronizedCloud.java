/*
 * Base class for cloud backends, holding the context, navigator, database, listener and the state
 * of the current run. Subclasses supply activation, sign-in, sync and runPatch; this class
 * supplies row matching, error filtering, database writes, stream closing and media scan
 * notifications. Every run ends through completeSync or syncFailed, and both call release before
 * telling the listener, so the running flag is always cleared.
 */
package sync.cloud._lib.cloud.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sync.cloud._lib.cloud.model.Patch;
import sync.cloud._lib.cloud.repository.Navigator;
import sync.cloud._lib.db.SyncDatabase;
import sync.cloud.properties.TapScannerDb;

import timber.log.Timber;

public abstract class SynchronizedCloud {

    protected final Context context;
    protected final Navigator navigator;
    protected final SyncDatabase database;
    protected final CloudStorageListener listener;
    /**
     * Volatile because Rx scheduler threads and Drive task callbacks read and write these fields.
     */
    protected volatile boolean syncRunning;
    protected volatile Disposable syncProcess;

    protected SynchronizedCloud(Context context, Navigator navigator, SyncDatabase database, CloudStorageListener listener) {
        this.context = context;
        this.navigator = navigator;
        this.database = database;
        this.listener = listener;
    }

    public abstract void activateStorage(Activity activity);

    protected abstract void signIn(boolean sync, Activity activity);

    public abstract void synchronizeStorage();

    protected final Completable updateDatabase(List<TapScannerDb> list) {
        // The write is deferred until the Completable is subscribed, which in the Drive pipeline
        // happens only after runPatch emits.
        return Completable.fromAction(() -> database.updateFiles(list));
    }

    /**
     * Compares paths by exact string equality and returns the first matching row, or null if none
     * matches.
     */
    protected final TapScannerDb containsInLocal(List<TapScannerDb> local, String path) {
        for (TapScannerDb locData : local) {
            if (locData.getFilePath().equals(path)) return locData;
        }
        return null;
    }

    /**
     * Rows are kept only if their path differs from the PATH_ERROR marker; other rows pass through
     * unchanged.
     */
    protected final List<TapScannerDb> excludeErrors(List<TapScannerDb> list) {
        List<TapScannerDb> withoutErrors = new ArrayList<>();
        for (TapScannerDb temp : list) {
            if (!temp.getFilePath().equals(PATH_ERROR)) withoutErrors.add(temp);
        }
        return withoutErrors;
    }

    protected abstract Single<List<TapScannerDb>> runPatch(Patch patch);

    protected final boolean isFileExists(String path) {
        File check = new File(path);
        return check.exists();
    }

    protected final void close(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    protected final void notifyDevice(File localFile) {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(Uri.fromFile(localFile));
        context.sendBroadcast(scanFileIntent);
    }

    protected void syncFailed(Throwable throwable) {
        Timber.e(throwable);
        Crashlytics.logException(throwable);
        release();
        listener.syncFailed();
    }

    public void completeSync() {
        release();
        listener.syncCompleted();
    }

    /**
     * Disposing stops any pipeline still running, and clearing the flag lets the next sync request
     * start a new run.
     */
    protected void release() {
        if (syncProcess != null && !syncProcess.isDisposed()) syncProcess.dispose();
        syncRunning = false;
    }

    /**
     * Placeholder path that marks a failed per-file operation, so the row can travel through the
     * zip and be filtered out later.
     */
    protected static final String PATH_ERROR = "path error";
}
