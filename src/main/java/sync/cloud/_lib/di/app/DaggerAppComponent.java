/*
 * Concrete AppComponent. The Builder requires an AppModule, and the constructor wraps the Context
 * and database-name factories in DoubleCheck so each value is made once. plusCloudComponent
 * creates a CloudComponentImpl, which builds its own memoized providers on top of the outer ones.
 * Those providers wire Navigator, KeyStorage, SyncStorage, AppDatabase, DbxSettingsStorage and the
 * two properties objects into one SyncRepository. injectCloudSync then gives that repository to
 * three CloudSync fields and the Navigator to the fourth.
 */
package sync.cloud._lib.di.app;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import sync.cloud._lib.CloudSync;
import sync.cloud._lib.CloudSync_MembersInjector;
import sync.cloud._lib.cloud.repository.Navigator;
import sync.cloud._lib.cloud.repository.Navigator_Factory;
import sync.cloud._lib.cloud.repository.SyncRepository;
import sync.cloud._lib.cloud.repository.SyncRepository_Factory;
import sync.cloud._lib.db.AppDatabase;
import sync.cloud._lib.storage.DbxSettingsStorage;
import sync.cloud._lib.storage.DbxSettingsStorage_Factory;
import sync.cloud._lib.storage.KeyStorage;
import sync.cloud._lib.storage.KeyStorage_Factory;
import sync.cloud._lib.storage.SyncStorage;
import sync.cloud._lib.storage.SyncStorage_Factory;
import sync.cloud.interfaces.SyncController;
import sync.cloud.properties.DropboxProperties;
import sync.cloud.properties.DropboxProperties_Factory;
import sync.cloud.properties.GoogleDriveProperties;
import sync.cloud.properties.GoogleDriveProperties_Factory;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;

  private Provider<String> provideDbNameProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck.provider memoizes: the wrapped factory runs at most once, and every later get()
    // returns the same object, which is how @Singleton is kept here.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    this.provideDbNameProvider = DoubleCheck.provider(AppModule_ProvideDbNameFactory.create(builder.appModule));
  }

  @Override
  public CloudComponent plusCloudComponent() {
    return new CloudComponentImpl();
  }

  private final class CloudComponentImpl implements CloudComponent {
    private Provider<Navigator> navigatorProvider;

    private Provider<KeyStorage> keyStorageProvider;

    private Provider<SyncStorage> syncStorageProvider;

    private Provider<AppDatabase> provideDatabaseProvider;

    private Provider<DbxSettingsStorage> dbxSettingsStorageProvider;

    private Provider<GoogleDriveProperties> googleDrivePropertiesProvider;

    private Provider<DropboxProperties> dropboxPropertiesProvider;

    private Provider<SyncRepository> syncRepositoryProvider;

    private CloudComponentImpl() {
      initialize();
    }

    /**
     * Order matters: keyStorageProvider must be assigned before the SyncStorage and
     * DbxSettingsStorage factories that capture it, or they would capture null.
     */
    private void initialize() {
      this.navigatorProvider = DoubleCheck.provider(Navigator_Factory.create(DaggerAppComponent.this.provideContextProvider));
      this.keyStorageProvider = DoubleCheck.provider(KeyStorage_Factory.create(DaggerAppComponent.this.provideContextProvider));
      this.syncStorageProvider = DoubleCheck.provider(SyncStorage_Factory.create(this.keyStorageProvider));
      // The database is opened lazily, on the first get() of this provider, using the parent's
      // Context and @DatabaseName string.
      this.provideDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideDatabaseFactory.create(DaggerAppComponent.this.provideContextProvider, DaggerAppComponent.this.provideDbNameProvider));
      this.dbxSettingsStorageProvider = DoubleCheck.provider(DbxSettingsStorage_Factory.create(this.keyStorageProvider));
      this.googleDrivePropertiesProvider = DoubleCheck.provider(GoogleDriveProperties_Factory.create());
      this.dropboxPropertiesProvider = DoubleCheck.provider(DropboxProperties_Factory.create());
      // Dependencies are passed as providers, so nothing is constructed here; DoubleCheck then
      // keeps a single repository for this component.
      this.syncRepositoryProvider = DoubleCheck.provider(SyncRepository_Factory.create(DaggerAppComponent.this.provideContextProvider, this.navigatorProvider, this.syncStorageProvider, (Provider) this.provideDatabaseProvider, this.dbxSettingsStorageProvider, this.googleDrivePropertiesProvider, this.dropboxPropertiesProvider));
    }

    @Override
    public void inject(CloudSync cloudSync) {
      injectCloudSync(cloudSync);
    }

    @Override
    public SyncController getSyncController() {
      return syncRepositoryProvider.get();
    }

    /**
     * syncRepositoryProvider.get() is called three times, but being memoized it yields one
     * repository that serves as sync manager, cloud manager and sync controller.
     */
    private CloudSync injectCloudSync(CloudSync instance) {
      CloudSync_MembersInjector.injectSyncManager(instance, syncRepositoryProvider.get());
      CloudSync_MembersInjector.injectLifecycle(instance, navigatorProvider.get());
      CloudSync_MembersInjector.injectCloudManager(instance, syncRepositoryProvider.get());
      CloudSync_MembersInjector.injectSyncController(instance, syncRepositoryProvider.get());
      return instance;
    }
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    /**
     * Fails fast with IllegalStateException if appModule() was never called.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects a null module at once through checkNotNull, instead of at build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
