/*
 * Dagger factory for SyncStorage. Each call to get takes one KeyStorage from the held provider and
 * builds a new SyncStorage. The static create and the static helpers build from a provider or from
 * a ready KeyStorage.
 */
package sync.cloud._lib.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncStorage_Factory implements Factory<SyncStorage> {
  private final Provider<KeyStorage> storageProvider;

  public SyncStorage_Factory(Provider<KeyStorage> storageProvider) {  
      this.storageProvider = storageProvider;  
  }

  @Override
  public SyncStorage get() {  
    return provideInstance(storageProvider);
  }

  public static SyncStorage provideInstance(Provider<KeyStorage> storageProvider) {
    return new SyncStorage(storageProvider.get());
  }

  public static SyncStorage_Factory create(Provider<KeyStorage> storageProvider) {
    return new SyncStorage_Factory(storageProvider);
  }

  /**
   * Builds without a provider, using the KeyStorage given.
   */
  public static SyncStorage newSyncStorage(KeyStorage storage) {
    return new SyncStorage(storage);
  }
}
