/*
 * Dagger factory for GoogleDriveProperties. With no dependencies, create always returns the same
 * shared factory, while get and the static helpers each build a new instance.
 */
package sync.cloud.properties;

import dagger.internal.Factory;

public final class GoogleDriveProperties_Factory implements Factory<GoogleDriveProperties> {
  private static final GoogleDriveProperties_Factory INSTANCE = new GoogleDriveProperties_Factory();

  @Override
  public GoogleDriveProperties get() {  
    return provideInstance();
  }

  public static GoogleDriveProperties provideInstance() {
    return new GoogleDriveProperties();
  }

  public static GoogleDriveProperties_Factory create() {
    return INSTANCE;
  }

  public static GoogleDriveProperties newGoogleDriveProperties() {
    return new GoogleDriveProperties();
  }
}
