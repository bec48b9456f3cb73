// Stand-in for Google Sign-In (sign-in service, not reachable here): the sign-in screen, which signs the device's user in at once with the
// requested scopes, as if they accepted, and answers RESULT_OK.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class SignInHubActivity extends Activity {

    static final String EXTRA_SCOPES = "scopes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Set<Scope> scopes = new HashSet<>();
        for (String uri : getIntent().getStringArrayListExtra(EXTRA_SCOPES)) {
            scopes.add(new Scope(uri));
        }
        GoogleSignIn.signIn(this, "user@example.com", scopes);
        setResult(RESULT_OK);
        finish();
    }
}
