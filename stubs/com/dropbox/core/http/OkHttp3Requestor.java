// Stand-in for the Dropbox SDK (cloud storage service, not reachable here): the HTTP transport, which the local-folder stand-in does not use.
package com.dropbox.core.http;

import okhttp3.OkHttpClient;

public class OkHttp3Requestor {

    public OkHttp3Requestor(OkHttpClient client) {
    }

    public static OkHttpClient.Builder defaultOkHttpClientBuilder() {
        return new OkHttpClient.Builder();
    }
}
