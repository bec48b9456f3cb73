/*
 * Placeholder storage: activation always reports authentication with cloud type 0, sign-in and
 * sync do nothing, and any patch fails with the NOT_IMPLEMENTED_FOR_STUB error.
 */
package sync.cloud._lib.cloud.data;

import android.app.Activity;

import io.reactivex.Single;

import java.util.List;

import sync.cloud._lib.cloud.model.Patch;
import sync.cloud.properties.TapScannerDb;

public class StubCloudStorage extends SynchronizedCloud {

    private static final String STUB_ERROR = "NOT_IMPLEMENTED_FOR_STUB";
    private final CloudStorageListener listener;

    public StubCloudStorage(CloudStorageListener listener) {
        // Only the listener is passed to the base class; context, navigator and database stay
        // null.
        super(null, null, null, listener);
        this.listener = listener;
    }

    @Override
    public final void activateStorage(Activity activity) {
        listener.cloudIsAuthenticated(0);
    }

    @Override
    public final void synchronizeStorage() {

    }

    @Override
    protected final void signIn(boolean sync, Activity activity) {

    }

    @Override
    protected Single<List<TapScannerDb>> runPatch(Patch patch) {
        return Single.error(new Throwable(STUB_ERROR));
    }
}
