/*
 * Turns AppModule.provideDbName into a Provider<String>: get() delegates through provideInstance
 * to proxyProvideDbName, which calls the module. DaggerAppComponent builds it with create() and
 * wraps the result in DoubleCheck.
 */
package sync.cloud._lib.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDbNameFactory implements Factory<String> {
  private final AppModule module;

  public AppModule_ProvideDbNameFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideInstance(module);
  }

  public static String provideInstance(AppModule module) {
    return proxyProvideDbName(module);
  }

  public static AppModule_ProvideDbNameFactory create(AppModule module) {
    return new AppModule_ProvideDbNameFactory(module);
  }

  public static String proxyProvideDbName(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideDbName(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
