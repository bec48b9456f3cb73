// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): client settings.
package com.dropbox.core;

import com.dropbox.core.http.OkHttp3Requestor;

public class DbxRequestConfig {

    private final String clientIdentifier;

    private DbxRequestConfig(String clientIdentifier) {
        this.clientIdentifier = clientIdentifier;
    }

    public String getClientIdentifier() {
        return clientIdentifier;
    }

    public static Builder newBuilder(String clientIdentifier) {
        return new Builder(clientIdentifier);
    }

    public static final class Builder {
        private final String clientIdentifier;

        Builder(String clientIdentifier) {
            this.clientIdentifier = clientIdentifier;
        }

        /**
         * The requestor is ignored; Dropbox sends its requests through it.
         */
        public Builder withHttpRequestor(OkHttp3Requestor requestor) {
            return this;
        }

        /**
         * No effect here; Dropbox then retries failed requests.
         */
        public Builder withAutoRetryEnabled() {
            return this;
        }

        public DbxRequestConfig build() {
            return new DbxRequestConfig(clientIdentifier);
        }
    }
}
