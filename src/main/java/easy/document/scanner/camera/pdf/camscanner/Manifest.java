/*
 * Permission name constants, one scoped to this app's package and one a platform permission, so
 * code can use them instead of literals.
 */
package easy.document.scanner.camera.pdf.camscanner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "easy.document.scanner.camera.pdf.camscanner.permission.C2D_MESSAGE";

    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
  }
}
