/*
 * Saves and reads one token string through the shared KeyStorage, under the key TOKEN.
 */
package sync.cloud._lib.storage;

import javax.inject.Inject;

import sync.cloud._lib.di.scopes.Cloud;

@Cloud
public final class DbxSettingsStorage {

    public static final String TOKEN = "token";

    private final KeyStorage storage;

    @Inject
    public DbxSettingsStorage(KeyStorage storage) {
        this.storage = storage;
    }

    public String getToken() {
        final String token = storage.getString(TOKEN);
        // KeyStorage returns an empty string for a missing key, so both an unset token and an
        // empty saved token come back as null.
        return token.equals("") ? null : token;
    }

    public void setToken(String token) {
        // Passing null to putString removes the key, so a later getToken also returns null.
        storage.saveString(TOKEN, token);
    }
}
