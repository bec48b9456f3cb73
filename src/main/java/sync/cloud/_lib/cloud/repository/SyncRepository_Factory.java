/*
 * Dagger Factory for SyncRepository. It keeps one provider per constructor argument, and each get
 * asks every provider for a value and builds a new repository. create only wraps the seven
 * providers, and newSyncRepository builds from ready values. Since each get runs the constructor,
 * every call registers another Wi-Fi receiver and another pair of subscriptions.
 */
package sync.cloud._lib.cloud.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import sync.cloud._lib.db.SyncDatabase;
import sync.cloud._lib.storage.DbxSettingsStorage;
import sync.cloud._lib.storage.SyncStorage;
import sync.cloud.properties.DropboxProperties;
import sync.cloud.properties.GoogleDriveProperties;

public final class SyncRepository_Factory implements Factory<SyncRepository> {
  /**
   * Supplies the context that the repository registers its Wi-Fi receiver on and hands to both
   * storages.
   */
  private final Provider<Context> contextProvider;

  /**
   * Whether repositories built by get share one Navigator depends on how this provider is bound.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<SyncStorage> syncStorageProvider;

  private final Provider<SyncDatabase> databaseProvider;

  /**
   * Feeds the constructor's DbxSettingsStorage argument, which is passed on to the Dropbox
   * storage.
   */
  private final Provider<DbxSettingsStorage> dbxStorageProvider;

  private final Provider<GoogleDriveProperties> googlePropertiesProvider;

  private final Provider<DropboxProperties> dbxPropertiesProvider;

  public SyncRepository_Factory(
      Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<SyncStorage> syncStorageProvider,
      Provider<SyncDatabase> databaseProvider,
      Provider<DbxSettingsStorage> dbxStorageProvider,
      Provider<GoogleDriveProperties> googlePropertiesProvider,
      Provider<DropboxProperties> dbxPropertiesProvider) {
    this.contextProvider = contextProvider;
    this.navigatorProvider = navigatorProvider;
    this.syncStorageProvider = syncStorageProvider;
    this.databaseProvider = databaseProvider;
    this.dbxStorageProvider = dbxStorageProvider;
    this.googlePropertiesProvider = googlePropertiesProvider;
    this.dbxPropertiesProvider = dbxPropertiesProvider;
  }

  @Override
  public SyncRepository get() {
    return provideInstance(
        contextProvider,
        navigatorProvider,
        syncStorageProvider,
        databaseProvider,
        dbxStorageProvider,
        googlePropertiesProvider,
        dbxPropertiesProvider);
  }

  public static SyncRepository provideInstance(
      Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<SyncStorage> syncStorageProvider,
      Provider<SyncDatabase> databaseProvider,
      Provider<DbxSettingsStorage> dbxStorageProvider,
      Provider<GoogleDriveProperties> googlePropertiesProvider,
      Provider<DropboxProperties> dbxPropertiesProvider) {
    // Arguments are fetched in constructor order, with each provider's get called once per
    // repository.
    return new SyncRepository(
        contextProvider.get(),
        navigatorProvider.get(),
        syncStorageProvider.get(),
        databaseProvider.get(),
        dbxStorageProvider.get(),
        googlePropertiesProvider.get(),
        dbxPropertiesProvider.get());
  }

  /**
   * Only stores the providers; none is queried until get.
   */
  public static SyncRepository_Factory create(
      Provider<Context> contextProvider,
      Provider<Navigator> navigatorProvider,
      Provider<SyncStorage> syncStorageProvider,
      Provider<SyncDatabase> databaseProvider,
      Provider<DbxSettingsStorage> dbxStorageProvider,
      Provider<GoogleDriveProperties> googlePropertiesProvider,
      Provider<DropboxProperties> dbxPropertiesProvider) {
    return new SyncRepository_Factory(
        contextProvider,
        navigatorProvider,
        syncStorageProvider,
        databaseProvider,
        dbxStorageProvider,
        googlePropertiesProvider,
        dbxPropertiesProvider);
  }

  /**
   * Bypasses the providers and passes the given objects straight to the constructor.
   */
  public static SyncRepository newSyncRepository(
      Context context,
      Navigator navigator,
      SyncStorage syncStorage,
      SyncDatabase database,
      DbxSettingsStorage dropboxStorage,
      GoogleDriveProperties googlePartProps,
      DropboxProperties dropboxPartProps) {
    return new SyncRepository(
        context,
        navigator,
        syncStorage,
        database,
        dropboxStorage,
        googlePartProps,
        dropboxPartProps);
  }
}
