package easy.document.scanner.camera.pdf.camscanner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "easy.document.scanner.camera.pdf.camscanner";
  public static final boolean APPSEE_ENABLED = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2252;
  public static final String VERSION_NAME = "2.0.52";
}
