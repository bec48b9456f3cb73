// Stand-in for Google Sign-In (sign-in service, not reachable here): opening the sign-in screen signs the device's user in at once, with
// the requested scopes, as if they accepted; the screen then returns RESULT_OK.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        GoogleSignIn.signIn(context, "user@example.com", options.scopes);
        return new Intent(context, SignInHubActivity.class);
    }
}
