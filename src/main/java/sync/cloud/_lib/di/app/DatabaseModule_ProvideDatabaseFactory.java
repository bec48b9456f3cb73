/*
 * Factory for DatabaseModule.provideDatabase: get() reads the Context and database name from their
 * providers and passes them to the static module method, rejecting a null result with
 * NullPointerException. On its own it opens a new database on every get(). DaggerAppComponent
 * wraps it in DoubleCheck, so each CloudComponentImpl opens only one.
 */
package sync.cloud._lib.di.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import sync.cloud._lib.db.AppDatabase;

public final class DatabaseModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  private final Provider<String> databaseNameProvider;

  public DatabaseModule_ProvideDatabaseFactory(Provider<Context> contextProvider,
      Provider<String> databaseNameProvider) {
    this.contextProvider = contextProvider;
    this.databaseNameProvider = databaseNameProvider;
  }

  @Override
  public AppDatabase get() {
    return provideInstance(contextProvider, databaseNameProvider);
  }

  public static AppDatabase provideInstance(Provider<Context> contextProvider,
      Provider<String> databaseNameProvider) {
    // Both providers are read on each call; in DaggerAppComponent they are memoized, so the same
    // Context and name are passed every time.
    return proxyProvideDatabase(contextProvider.get(), databaseNameProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseFactory create(Provider<Context> contextProvider,
      Provider<String> databaseNameProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(contextProvider, databaseNameProvider);
  }

  public static AppDatabase proxyProvideDatabase(Context appContext, String dbName) {
    return Preconditions.checkNotNull(
        DatabaseModule.provideDatabase(appContext, dbName),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
