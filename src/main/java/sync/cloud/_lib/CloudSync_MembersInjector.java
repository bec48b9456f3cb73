/*
 * Fills the four @Inject fields of a CloudSync from four providers. The constructor or create
 * stores the providers. injectMembers then calls get() once on each provider and writes each
 * result through the matching static setter, in the order sync manager, lifecycle, cloud manager,
 * sync controller. The setters assign the fields directly. That works only because those fields
 * are package-private and this class is in the same package, so moving either class out of
 * sync.cloud._lib breaks these assignments.
 */
package sync.cloud._lib;

import dagger.MembersInjector;

import javax.inject.Provider;

import sync.cloud.interfaces.CloudManager;
import sync.cloud.interfaces.Lifecycle;
import sync.cloud.interfaces.SyncController;
import sync.cloud.interfaces.SyncManager;
import sync.cloud.properties.TapScannerDb;

public final class CloudSync_MembersInjector implements MembersInjector<CloudSync> {
  private final Provider<SyncManager<TapScannerDb>> syncManagerProvider;
  private final Provider<Lifecycle> lifecycleProvider;
  private final Provider<CloudManager> cloudManagerProvider;
  private final Provider<SyncController> syncControllerProvider;

  public CloudSync_MembersInjector(
      Provider<SyncManager<TapScannerDb>> syncManagerProvider,
      Provider<Lifecycle> lifecycleProvider,
      Provider<CloudManager> cloudManagerProvider,
      Provider<SyncController> syncControllerProvider) {
    this.syncManagerProvider = syncManagerProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.cloudManagerProvider = cloudManagerProvider;
    this.syncControllerProvider = syncControllerProvider;
  }

  public static MembersInjector<CloudSync> create(
      Provider<SyncManager<TapScannerDb>> syncManagerProvider,
      Provider<Lifecycle> lifecycleProvider,
      Provider<CloudManager> cloudManagerProvider,
      Provider<SyncController> syncControllerProvider) {
    return new CloudSync_MembersInjector(
        syncManagerProvider, lifecycleProvider, cloudManagerProvider, syncControllerProvider);
  }

  /**
   * Every call asks each provider again. Whether two injected CloudSync objects share a manager
   * therefore depends on the provider, not on this class.
   */
  @Override
  public void injectMembers(CloudSync instance) {
    injectSyncManager(instance, syncManagerProvider.get());
    injectLifecycle(instance, lifecycleProvider.get());
    injectCloudManager(instance, cloudManagerProvider.get());
    injectSyncController(instance, syncControllerProvider.get());
  }

  public static void injectSyncManager(
      CloudSync instance, SyncManager<TapScannerDb> syncManager) {
    instance.syncManager = syncManager;
  }

  public static void injectLifecycle(CloudSync instance, Lifecycle lifecycle) {
    instance.lifecycle = lifecycle;
  }

  public static void injectCloudManager(
      CloudSync instance, CloudManager cloudManager) {
    instance.cloudManager = cloudManager;
  }

  public static void injectSyncController(
      CloudSync instance, SyncController syncController) {
    instance.syncController = syncController;
  }
}
