// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): sign-in. The stand-in's sign-in is granted at once, as if the user
// approved it, and the next getOAuth2Token returns the new token.
package com.dropbox.core.android;

import android.content.Context;

public class Auth {

    private static String token;

    public static void startOAuth2Authentication(Context context, String appKey) {
        token = "standin-" + appKey + "-" + System.currentTimeMillis();
    }

    public static String getOAuth2Token() {
        return token;
    }
}
