/*
 * Lets a host app build one entry point and drive it from its activity callbacks. onStart,
 * onResumeFragments, onPause and release each forward to a single WakeUpLifecycle kept in a static
 * field, so all instances and each injected WakeUpActivity share the same background timing state.
 * Builder collects keys, icon and title ids, colors and a premium listener, rejects missing
 * required values, resolves the resource ids and only then constructs the instance. On every
 * resume the listener decides whether the lifecycle may consider showing the ad splash or just has
 * its state cleared.
 */
package lib.co.wakeads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import lib.co.wakeads.data.WakeUpLifecycle;
import lib.co.wakeads.models.AdsKeys;
import lib.co.wakeads.premium.PremiumListener;
import lib.co.wakeads.premium.SimpleUser;
import lib.co.wakeads.ui.WakeUpActivity;
import lib.co.wakeads.ui.WakeUpActivity_MembersInjector;

import net.danlew.android.joda.JodaTimeAndroid;

public final class WakeAppLib {

    /**
     * Static so that inject, which has no instance, can reach it and every WakeAppLib shares one
     * timing state; it stays null until the first constructor runs.
     */
    private static WakeUpLifecycle wakeUpLifecycle;

    private final PremiumListener premiumListener;

    /**
     * Reached only through Builder.build; a later build keeps the existing lifecycle and its
     * recorded state, and only the listener differs per instance.
     */
    private WakeAppLib(Context context, AdsKeys keys, PremiumListener premiumListener) {
        if (wakeUpLifecycle == null) {
            wakeUpLifecycle = new WakeUpLifecycle();
        }
        this.premiumListener = premiumListener;
        // Initializes Joda-Time's Android time zone data with the given context, on every
        // construction.
        JodaTimeAndroid.init(context);
    }

    public void loadAds() {
    }

    public void onStart() {
        wakeUpLifecycle.onStart();
    }

    /**
     * A premium user's return only clears the pending pause, so it never shows an ad.
     */
    public void onResumeFragments(Activity activity) {
        if (premiumListener.isPremium()) {
            wakeUpLifecycle.release();
        } else {
            wakeUpLifecycle.onResumeFragments(activity);
        }
    }

    /**
     * Gives a WakeUpActivity the shared lifecycle.
     */
    public static void inject(WakeUpActivity activity) {
        // The provider reads the static field when injectMembers runs, so a WakeUpActivity created
        // before any WakeAppLib is built gets a null lifecycle.
        WakeUpActivity_MembersInjector.create(() -> wakeUpLifecycle).injectMembers(activity);
    }

    /**
     * Stamps the time the app left the foreground; the next onStart and onResumeFragments measure
     * the absence from it.
     */
    public void onPause() {
        wakeUpLifecycle.onPause();
    }

    public void release() {
        wakeUpLifecycle.release();
    }

    public static class Builder {

        /**
         * Marks an unset icon or title id; build throws while either still equals -1.
         */
        static final int INT_DEFAULT = -1;

        private final Context context;

        private AdsKeys keys;
        private int iconId;
        private int titleId;
        private int colorPrimary;
        private int colorFooter;
        private int colorTextAdColor;
        private int colorBackground;
        private int colorTextBackground;
        private PremiumListener listener;

        public Builder(Context context) {
            this.context = context;

            this.iconId = INT_DEFAULT;
            this.titleId = INT_DEFAULT;
            this.listener = new SimpleUser();

            // Color fields hold color resource ids, not ARGB values, because build resolves each
            // one with Resources.getColor; the color setters take ids as well.
            this.colorPrimary = R.color.wakeads_colorPrimary;
            this.colorFooter = R.color.wakeads_colorFooter;
            this.colorTextAdColor = R.color.wakeads_colorTextAd;
            this.colorBackground = R.color.wakeads_colorBackground;
            this.colorTextBackground = R.color.wakeads_colorTextBackground;
        }

        public Builder setKeys(AdsKeys keys) {
            this.keys = keys;
            return this;
        }

        public Builder setAppIcon(int id) {
            this.iconId = id;
            return this;
        }

        public Builder setAppTitle(int id) {
            this.titleId = id;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.colorBackground = color;
            return this;
        }

        public Builder setFooterColor(int color) {
            this.colorFooter = color;
            return this;
        }

        public Builder setTextAdColor(int color) {
            this.colorTextAdColor = color;
            return this;
        }

        public Builder setColorPrimary(int color) {
            this.colorPrimary = color;
            return this;
        }

        public Builder setTextBackgroundColor(int color) {
            this.colorTextBackground = color;
            return this;
        }

        public Builder setPremiumListener(PremiumListener listener) {
            this.listener = listener;
            return this;
        }

        public WakeAppLib build() {
            // Checks run in this order, so with nothing set the keys message is the one thrown.
            this.checkNotNull(this.keys, "You have to set AdsKeys!");
            this.checkNotDefault(this.iconId, "You have to set App Icon ID!");
            this.checkNotDefault(this.titleId, "You have to set App Title ID!");

            final Resources resources = this.context.getResources();

            // Resolve the resources so that invalid ids fail early
            resources.getString(this.titleId);
            resources.getColor(this.colorPrimary);
            resources.getColor(this.colorFooter);
            resources.getColor(this.colorTextAdColor);
            resources.getColor(this.colorBackground);
            resources.getColor(this.colorTextBackground);

            return new WakeAppLib(
                this.context,
                this.keys,
                this.listener
            );
        }

        private void checkNotNull(Object object, String message) {
            if (object == null) {
                throw new RuntimeException(message);
            }
        }

        private void checkNotDefault(int value, String message) {
            if (value == INT_DEFAULT) {
                throw new RuntimeException(message);
            }
        }
    }
}
