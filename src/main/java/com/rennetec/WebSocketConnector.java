/*
 * Builds the server addresses once, when the class loads, and shares a single OkHttp client
 * between the real-time socket and plain HTTP calls.
 */
package com.rennetec;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The waterfall server's connections. Its address is the setting rennetec.server (a system
 * property), which points at this machine unless set.
 */
public class WebSocketConnector {

    /**
     * Read once at class load, so setting the property afterwards changes nothing; both addresses
     * below are derived from this value.
     */
    public static final String SERVER = System.getProperty("rennetec.server", "localhost:8795");
    public static final String HTTP_ADDRESS = "http://" + SERVER + "/waterfall/";
    private static final String SOCKET_ADDRESS = "ws://" + SERVER + "/rtb";

    private final OkHttpClient client = new OkHttpClient();

    /**
     * The socket opens asynchronously, and its events arrive on the listener.
     */
    public WebSocket connect(WebSocketListener listener) {
        return client.newWebSocket(new Request.Builder().url(SOCKET_ADDRESS).build(), listener);
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
