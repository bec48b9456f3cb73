/*
 * isPremium returns a constant false, whatever the app's purchase state.
 */
package lib.co.wakeads.premium;

/**
 * The user when the app gives no premium listener: never premium.
 */
public class SimpleUser implements PremiumListener {
    @Override
    public boolean isPremium() {
        return false;
    }
}
