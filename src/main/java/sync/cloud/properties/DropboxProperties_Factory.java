/*
 * Dagger factory for DropboxProperties. With no dependencies, create always returns the same
 * shared factory, while get and the static helpers each build a new instance.
 */
package sync.cloud.properties;

import dagger.internal.Factory;

public final class DropboxProperties_Factory implements Factory<DropboxProperties> {
  private static final DropboxProperties_Factory INSTANCE = new DropboxProperties_Factory();

  @Override
  public DropboxProperties get() {  
    return provideInstance();
  }

  public static DropboxProperties provideInstance() {
    return new DropboxProperties();
  }

  public static DropboxProperties_Factory create() {
    return INSTANCE;
  }

  public static DropboxProperties newDropboxProperties() {
    return new DropboxProperties();
  }
}
