/*
 * Billing setup states, which SubscriptionManager emits from LOADING to READY or
 * GOOGLE_IS_NOT_AVAILABLE.
 */
package easy.document.scanner.camera.pdf.camscanner.features.subscription;

public enum InitializationResponse {
    LOADING, READY, GOOGLE_IS_NOT_AVAILABLE
}
