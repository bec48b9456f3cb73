/*
 * Root singleton-scoped graph over AppModule; plusCloudComponent returns a child CloudComponent
 * that shares its bindings.
 */
package sync.cloud._lib.di.app;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    CloudComponent plusCloudComponent();

}
