/*
 * Child graph in @Cloud scope, built from DatabaseModule and SyncModule; it fills the injected
 * fields of CloudSync and exposes the SyncController binding.
 */
package sync.cloud._lib.di.app;

import dagger.Subcomponent;

import sync.cloud._lib.CloudSync;
import sync.cloud._lib.di.scopes.Cloud;
import sync.cloud.interfaces.SyncController;

@Cloud
@Subcomponent(modules = {DatabaseModule.class, SyncModule.class})
public interface CloudComponent {

    void inject(CloudSync cloudSync);

    SyncController getSyncController();

}
