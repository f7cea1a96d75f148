/*
 * Sends one HTTP request to the SDK's server and returns the answer body as UTF-8 text. The
 * server's base address comes from the config key talnenix_server_url. request loads the config
 * first, builds the URL by joining the base and path, and lets read drain whichever stream the
 * status code picks. The connection is disconnected in every case, error answers included.
 */
package com.jp.commonsdk.base.utils;

import android.content.Context;

import com.jp.commonsdk.base.constans.BaseConstans;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the SDK's servers, at the config's base address. Call it off the main thread.
 */
public class HttpUtils {
    /**
     * Applies separately to connecting and to reading, so a stalled server fails a call after
     * about 10 s in either phase.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    /**
     * A GET when jsonBody is null, else a POST of it.
     *
     * @return the answer's body; an answer other than 2xx throws, with its code and body
     */
    public static String request(Context context, String path, String jsonBody) throws IOException {
        // Loads the config on first use and does nothing after a successful load. If the key is
        // absent, base is null and the URL text begins with "null", which new URL rejects as
        // malformed.
        TalnenixPropertiesUtils.getInstance().initProperties(context);
        String base = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.BASE_SERVER_URL);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Only a call with a body becomes a POST with a JSON content type; without one,
            // HttpURLConnection keeps its default GET.
            if (jsonBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and reads the status: 204 counts as success, while
            // 304 or 404 throw with the error body in the message.
            int code = connection.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            // A non-2xx answer is read from the error stream, which may be null; read turns a null
            // stream into "".
            String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
            if (!ok) {
                throw new IOException("HTTP " + code + " " + body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads the stream to its end in 4 KB chunks and closes it, then decodes all the bytes at
     * once, so a multi-byte character split across two chunks is kept whole.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
