/*
 * Successful outcomes of a subscription request: a new purchase, or one already owned.
 */
package easy.document.scanner.camera.pdf.camscanner.features.subscription;

public enum SubResponse {
    SUBSCRIBED, RESTORED
}
