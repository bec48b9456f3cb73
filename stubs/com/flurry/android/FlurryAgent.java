// Stand-in for Flurry (analytics and ad service, not reachable here): building the agent starts its session and tells the listener.
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class FlurryAgent {

    private static boolean sessionActive;

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void onStartSession(Context context) {
        sessionActive = true;
    }

    public static class Builder {
        private FlurryAgentListener listener;

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withConsent(FlurryConsent consent) {
            return this;
        }

        /**
         * The API key and the other builder options are ignored here; the Flurry SDK uses them to
         * configure the session it starts.
         */
        public void build(Context context, String apiKey) {
            sessionActive = true;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(listener::onSessionStarted);
            }
        }
    }
}
