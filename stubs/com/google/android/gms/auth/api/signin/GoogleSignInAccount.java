// Stand-in for Google Sign-In (sign-in service, not reachable here): the signed-in account and the scopes it granted.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class GoogleSignInAccount {

    private final String email;
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(String email, Set<Scope> grantedScopes) {
        this.email = email;
        this.grantedScopes = grantedScopes;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The email before '@' here; the SDK gives the profile name.
     */
    public String getDisplayName() {
        return email.substring(0, email.indexOf('@'));
    }

    public Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }
}
