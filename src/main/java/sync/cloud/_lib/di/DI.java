/*
 * Builds the Dagger graph when constructed and keeps the root and cloud components in static
 * fields, so other code can reach them through DI.appComponent or cloud().
 */
package sync.cloud._lib.di;

import android.content.Context;
import android.support.annotation.NonNull;

import sync.cloud._lib.di.app.AppComponent;
import sync.cloud._lib.di.app.AppModule;
import sync.cloud._lib.di.app.CloudComponent;
import sync.cloud._lib.di.app.DaggerAppComponent;

public class DI {

    @NonNull
    public static AppComponent appComponent;

    public static CloudComponent cloudComponent;

    /**
     * Each construction replaces both static components with a new graph, which also means new
     * singletons; the database name is always sample.db.
     */
    public DI(Context context) {
        // init Dagger components
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(context, "sample.db"))
                .build();
        cloudComponent = appComponent.plusCloudComponent();
    }

    /**
     * Returns null until a DI has been constructed.
     */
    public static CloudComponent cloud() {
        return cloudComponent;
    }
}
