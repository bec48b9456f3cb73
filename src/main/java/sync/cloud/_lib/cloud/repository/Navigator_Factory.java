/*
 * Dagger Factory for Navigator. get builds a new Navigator on every call from the context
 * provider, create wraps a provider, and newNavigator takes the context directly.
 */
package sync.cloud._lib.cloud.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Navigator_Factory implements Factory<Navigator> {
  private final Provider<Context> contextProvider;

  public Navigator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Navigator get() {
    return provideInstance(contextProvider);
  }

  public static Navigator provideInstance(Provider<Context> contextProvider) {
    // Calls contextProvider.get once for each Navigator built.
    return new Navigator(contextProvider.get());
  }

  public static Navigator_Factory create(Provider<Context> contextProvider) {
    return new Navigator_Factory(contextProvider);
  }

  public static Navigator newNavigator(Context context) {
    return new Navigator(context);
  }
}
