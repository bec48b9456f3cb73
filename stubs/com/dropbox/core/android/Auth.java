// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): sign-in. Starting it opens the stand-in's sign-in screen,
// AuthActivity, which covers the caller as the service's does; getOAuth2Token returns the token once that screen has answered.
package com.dropbox.core.android;

import android.content.Context;
import android.content.Intent;

public class Auth {

    static String token;

    public static void startOAuth2Authentication(Context context, String appKey) {
        context.startActivity(new Intent(context, AuthActivity.class).putExtra(AuthActivity.EXTRA_APP_KEY, appKey));
    }

    public static String getOAuth2Token() {
        return token;
    }
}
