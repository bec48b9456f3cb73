/*
 * Dagger module that supplies app-level values from its constructor arguments: the Context, that
 * Context's ContentResolver, and the database name. The name carries the @DatabaseName qualifier
 * so it cannot be confused with other String bindings. All three are @Singleton, so each is made
 * once per AppComponent.
 */
package sync.cloud._lib.di.app;

import android.content.ContentResolver;
import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

import sync.cloud._lib.di.qualifiers.DatabaseName;

@dagger.Module
public class AppModule {

    private final Context appContext;

    private final String databaseName;

    public AppModule(@NonNull Context context, @NonNull String dbName) {
        appContext = context;
        databaseName = dbName;
    }

    @Singleton
    @Provides
    public Context provideContext() {
        return appContext;
    }

    @Singleton
    @Provides
    public ContentResolver provideResolver(Context context) {
        return context.getContentResolver();
    }

    @Singleton
    @Provides
    @DatabaseName
    public String provideDbName() {
        return databaseName;
    }

}
