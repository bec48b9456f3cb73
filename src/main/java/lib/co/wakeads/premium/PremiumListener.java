/*
 * Callback the library asks for the user's premium state; implementations decide it.
 */
package lib.co.wakeads.premium;

/**
 * Tells the library whether the user is premium; a premium user gets no wake-up ads.
 */
public interface PremiumListener {
    boolean isPremium();
}
