// Stand-in for Google Sign-In (sign-in service, not reachable here): the sign-in intent opens the stand-in's sign-in screen with the
// requested scopes; the user is signed in only when that screen answers RESULT_OK.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : options.scopes) {
            uris.add(scope.getScopeUri());
        }
        return new Intent(context, SignInHubActivity.class).putStringArrayListExtra(SignInHubActivity.EXTRA_SCOPES, uris);
    }
}
