/*
 * Launches Google or Dropbox sign-in from an activity and, once the flow comes back, tells the
 * cloud manager to switch storage. Each sign-in method first raises its own flag. The Google flag
 * is checked when a result with the matching request code reaches onLocalActivityResult, and the
 * Dropbox flag on the next onResume. Either path calls setCloudStorageType with a null activity
 * and clears its flag, so one sign-in yields at most one switch.
 */
package sync.cloud._lib.cloud.repository;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dropbox.core.android.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;

import javax.inject.Inject;

import sync.cloud._lib.CloudSync;
import sync.cloud._lib.di.scopes.Cloud;
import sync.cloud.interfaces.Lifecycle;
import sync.cloud.model.CloudType;
import sync.cloud.properties.SyncSettings;

import timber.log.Timber;

@Cloud
public class Navigator implements Lifecycle {

    /**
     * Request code that ties the launched sign-in intent to its result in onLocalActivityResult.
     */
    private static final int SIGN_IN_GOOGLE_REQUEST = 1390;

    private final Context context;
    private boolean updateGoogleSettings;
    private boolean updateDropboxSettings;

    @Inject
    public Navigator(Context context) {
        this.context = context;
    }

    public void googleSignIn(Activity activity) {
        updateGoogleSettings = true;

        GoogleSignInOptions signInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Drive.SCOPE_FILE)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .build();

        // The client is built from the injected context; the activity is needed only to launch the
        // intent and receive its result.
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(context, signInOptions);

        if (activity != null) {
            activity.startActivityForResult(googleSignInClient.getSignInIntent(), SIGN_IN_GOOGLE_REQUEST);
        }
    }

    public void dropboxSignIn(Activity activity) {
        // The flag is set even with a null activity: then no flow starts, yet the next onResume
        // still switches to Dropbox.
        updateDropboxSettings = true;

        if (activity != null) {
            Auth.startOAuth2Authentication(activity, SyncSettings.DROPBOX_KEY);
        }
    }

    @Override
    public void onResume() {
        // Only the flag decides here; the outcome of the OAuth flow is not read.
        if (updateDropboxSettings) {
            updateDropboxSettings = false;
            CloudSync.instance().cloud().setCloudStorageType(CloudType.DROPBOX, null);
        }
    }

    @Override
    public boolean onLocalActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("RESULT/ reqCode %s, resCode %s, data %s", requestCode, resultCode, data);
        switch (requestCode) {
            case SIGN_IN_GOOGLE_REQUEST:
                if (resultCode == Activity.RESULT_OK && updateGoogleSettings) {
                    CloudSync.instance().cloud().setCloudStorageType(CloudType.GOOGLE_DRIVE, null);
                }

                // The flag clears whatever the result code, and true is returned so that this
                // request counts as handled.
                updateGoogleSettings = false;
                return true;


            default:
                return false;
        }
    }
}
