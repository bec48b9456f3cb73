/*
 * Binds interfaces to the two @Cloud-scoped implementations: Lifecycle to Navigator, and
 * SyncController, SyncManager<TapScannerDb> and CloudManager all to SyncRepository. @Binds
 * delegates rather than constructs. The three SyncRepository interfaces therefore resolve to one
 * shared repository within a CloudComponent.
 */
package sync.cloud._lib.di.app;

import dagger.Binds;

import sync.cloud._lib.cloud.repository.Navigator;
import sync.cloud._lib.cloud.repository.SyncRepository;
import sync.cloud._lib.di.scopes.Cloud;
import sync.cloud.interfaces.CloudManager;
import sync.cloud.interfaces.Lifecycle;
import sync.cloud.interfaces.SyncController;
import sync.cloud.interfaces.SyncManager;
import sync.cloud.properties.TapScannerDb;

@dagger.Module
public abstract class SyncModule {

    @Binds
    @Cloud
    public abstract Lifecycle provideLifecycleManager(Navigator navigator);

    @Binds
    @Cloud
    public abstract SyncController provideSyncController(SyncRepository repository);

    @Binds
    @Cloud
    public abstract SyncManager<TapScannerDb> provideSyncManager(SyncRepository repository);

    @Binds
    @Cloud
    public abstract CloudManager provideCloudManager(SyncRepository repository);

}
