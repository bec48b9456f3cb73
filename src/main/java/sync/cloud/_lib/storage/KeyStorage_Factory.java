/*
 * Dagger factory for KeyStorage. Each call to get takes a Context from the held provider and
 * builds a new KeyStorage. The static create wraps a provider in a factory, and the static helpers
 * build one from a provider or directly from a Context.
 */
package sync.cloud._lib.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KeyStorage_Factory implements Factory<KeyStorage> {
  private final Provider<Context> contextProvider;

  public KeyStorage_Factory(Provider<Context> contextProvider) {  
      this.contextProvider = contextProvider;  
  }

  @Override
  public KeyStorage get() {  
    return provideInstance(contextProvider);
  }

  public static KeyStorage provideInstance(Provider<Context> contextProvider) {
    return new KeyStorage(contextProvider.get());
  }

  public static KeyStorage_Factory create(Provider<Context> contextProvider) {
    return new KeyStorage_Factory(contextProvider);
  }

  /**
   * Builds without a provider, using the Context given.
   */
  public static KeyStorage newKeyStorage(Context context) {
    return new KeyStorage(context);
  }
}
