/*
 * Supplies the cloud-scoped database. provideDatabase opens an AppDatabase through
 * AppDatabase.createDatabase with the injected Context and @DatabaseName string.
 * provideCallDatabase delegates to that binding, so the same instance is returned wherever a
 * SyncDatabase is requested.
 */
package sync.cloud._lib.di.app;

import android.content.Context;

import dagger.Binds;
import dagger.Provides;

import sync.cloud._lib.db.AppDatabase;
import sync.cloud._lib.db.SyncDatabase;
import sync.cloud._lib.di.qualifiers.DatabaseName;
import sync.cloud._lib.di.scopes.Cloud;

@dagger.Module
public abstract class DatabaseModule {

    @Provides
    @Cloud
    public static AppDatabase provideDatabase(Context appContext, @DatabaseName String dbName) {
        return AppDatabase.createDatabase(appContext, dbName);
    }

    @Binds
    @Cloud
    public abstract SyncDatabase provideCallDatabase(AppDatabase appDatabase);

}
