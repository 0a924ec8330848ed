package com.common.lib.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request over HttpURLConnection: opens the connection, writes the form body and fills
 * a RealResponse. Runs on the caller's (worker) thread; call disconnect() once the response's
 * streams have been read.
 */
public class RealRequest {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    /**
     * Each instance holds one connection, and a second postData would replace it, so use one
     * instance per request.
     */
    private HttpURLConnection conn;

    /**
     * POSTs body (already form-encoded) to url. Failures to connect or send are returned in
     * RealResponse.exception, never thrown.
     */
    public RealResponse postData(String url, String body) {
        RealResponse response = new RealResponse();
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 30 s for each read.
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            byte[] bytes = body.getBytes("UTF-8");
            // The length is the UTF-8 byte count, not the string length; "é" is 1 char but 2
            // bytes.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
                out.flush();
            } finally {
                // The output stream is closed before getResponseCode is read.
                out.close();
            }
            response.code = conn.getResponseCode();
            // Reads -1 when the length header is absent.
            response.contentLength = conn.getContentLength();
            // getInputStream throws for codes 400 and above, so those codes read the error stream,
            // which may be null. Codes below 400 use the input stream.
            if (response.code >= 400) {
                response.errorStream = conn.getErrorStream();
            } else {
                response.inputStream = conn.getInputStream();
            }
        } catch (IOException e) {
            response.exception = e;
        } catch (RuntimeException e) {
            // e.g. a malformed or non-HTTP url
            response.exception = e;
        }
        return response;
    }

    public void disconnect() {
        if (conn != null) {
            conn.disconnect();
        }
    }
}
