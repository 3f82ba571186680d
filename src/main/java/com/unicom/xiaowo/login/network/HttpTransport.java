/*
 * Performs one blocking HTTP request per call on HttpURLConnection, with 10 second connect and
 * read timeouts. get appends params as an encoded query and can route over a given Network.
 * sendMessage posts a UTF-8 body with params as headers over the default network. Both finish in
 * readResponse, which reads the whole body and disconnects.
 */
package com.unicom.xiaowo.login.network;

import android.net.Network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP calls for AsyncRequestManager. Both return the response body; an HTTP error status or a
 * network failure throws.
 */
public class HttpTransport {
    private static final int TIMEOUT_MS = 10000;

    /**
     * GET with params as query parameters, over network when given (e.g. the cellular network the
     * carrier checks), else over the default network.
     */
    public String get(String url, HashMap<String, String> params, Network network) throws Exception {
        String target = url;
        // Null or empty params leave the URL unchanged.
        if (params != null && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Keys and values are form-encoded, so a space becomes '+'; HashMap iteration
                // decides the order of the pairs.
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            // Joins with & when the URL already has a query: /p?a=1 with b = "x y" becomes
            // /p?a=1&b=x+y.
            target = url + (url.contains("?") ? "&" : "?") + query;
        }
        URL u = new URL(target);
        HttpURLConnection conn = (HttpURLConnection) (network != null ? network.openConnection(u) : u.openConnection());
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return readResponse(conn);
    }

    /** POST of message as the UTF-8 body, with params as request headers. */
    public String sendMessage(String url, String message, HashMap<String, String> params) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        conn.setDoOutput(true);
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        // The body stream is closed before the response is read.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(message.getBytes("UTF-8"));
        }
        return readResponse(conn);
    }

    private String readResponse(HttpURLConnection conn) throws Exception {
        // getInputStream throws for a status of 400 or above, so an error page is never returned
        // as text.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            // Disconnects even when reading fails.
            conn.disconnect();
        }
    }
}
