/*
 * Tells the ad manager whether the current user is premium.
 */
package easy.document.scanner.camera.pdf.camscanner.features.ads;

public interface AdsUserListener {
    boolean isPremium();
}
