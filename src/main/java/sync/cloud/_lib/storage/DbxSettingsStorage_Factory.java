/*
 * Dagger factory for DbxSettingsStorage. Each call to get takes one KeyStorage from the held
 * provider and builds a new DbxSettingsStorage. The static create wraps a provider in a factory,
 * and the static helpers build an instance either from a provider or from a ready KeyStorage.
 */
package sync.cloud._lib.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbxSettingsStorage_Factory implements Factory<DbxSettingsStorage> {
  private final Provider<KeyStorage> storageProvider;

  public DbxSettingsStorage_Factory(Provider<KeyStorage> storageProvider) {  
      this.storageProvider = storageProvider;  
  }

  @Override
  public DbxSettingsStorage get() {  
    return provideInstance(storageProvider);
  }

  public static DbxSettingsStorage provideInstance(Provider<KeyStorage> storageProvider) {
    return new DbxSettingsStorage(storageProvider.get());
  }

  public static DbxSettingsStorage_Factory create(Provider<KeyStorage> storageProvider) {
    return new DbxSettingsStorage_Factory(storageProvider);
  }

  /**
   * Skips the provider entirely, so the caller supplies the KeyStorage.
   */
  public static DbxSettingsStorage newDbxSettingsStorage(KeyStorage storage) {
    return new DbxSettingsStorage(storage);
  }
}
