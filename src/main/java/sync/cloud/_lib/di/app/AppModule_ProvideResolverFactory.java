/*
 * Factory for AppModule.provideResolver: each get() takes a Context from contextProvider, passes
 * it to the module and null-checks the returned ContentResolver. It caches nothing itself; any
 * reuse comes from a provider that wraps it.
 */
package sync.cloud._lib.di.app;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideResolverFactory implements Factory<ContentResolver> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideResolverFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    return provideInstance(module, contextProvider);
  }

  public static ContentResolver provideInstance(AppModule module, Provider<Context> contextProvider) {
    // contextProvider.get() runs on every call, so the scoping of the Context binding decides
    // whether the same Context is reused.
    return proxyProvideResolver(module, contextProvider.get());
  }

  public static AppModule_ProvideResolverFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideResolverFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException with the given message if the module returns a null resolver.
   */
  public static ContentResolver proxyProvideResolver(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideResolver(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
