/*
 * The one request scope that SubscriptionManager's methods accept.
 */
package easy.document.scanner.camera.pdf.camscanner.features.subscription;

/**
 * Which subscriptions a request covers; ALL is every subscription id in Constant.
 */
public enum SubType {
    ALL
}
