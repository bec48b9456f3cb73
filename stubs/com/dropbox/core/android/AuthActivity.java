// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): the sign-in screen, which grants access at once, as if the user
// approved it, and closes.
package com.dropbox.core.android;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {

    static final String EXTRA_APP_KEY = "app_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Auth.token = "standin-" + getIntent().getStringExtra(EXTRA_APP_KEY) + "-" + System.currentTimeMillis();
        finish();
    }
}
