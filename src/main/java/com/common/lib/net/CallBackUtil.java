package com.common.lib.net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Result of an UrlHttpUtil request. onParseResponse runs on the worker thread that made the
 * request; onFailure and onResponse are then posted to the main Looper. Transport failures
 * (exception, HTTP error status, unreadable body) reach onFailure with a message starting with
 * {@link #EXCEPTION_ERROR}; callers retry on that prefix.
 */
public abstract class CallBackUtil<T> {

    public static final String EXCEPTION_ERROR = "exception_error";

    /**
     * Bound to the main Looper when the class loads; posts from every request run there one at a
     * time, in the order they were posted.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Turns the HTTP response into T; runs on the worker thread. May throw when the body cannot
     * be read.
     */
    public abstract T onParseResponse(RealResponse realResponse) throws Exception;

    /** Main thread. */
    public abstract void onFailure(int code, String errorMessage);

    /** Main thread. */
    public abstract void onResponse(T response);

    /**
     * Called by UrlHttpUtil on the worker thread once the request is done.
     */
    void handleResponse(RealResponse response) {
        // Checked before the status, because a request that threw never produced a usable status.
        // A code of -1 marks "no HTTP status".
        if (response.exception != null) {
            postFailure(-1, EXCEPTION_ERROR + ": " + response.exception);
            return;
        }
        // Any status outside 200..299 is a failure carrying that code, e.g. 304 or 404.
        if (response.code < 200 || response.code >= 300) {
            String detail = "";
            // If reading the error body fails, the status is still reported.
            try {
                detail = readString(response.errorStream);
            } catch (IOException e) {
                // keep the status only
            }
            // Gives, e.g., "exception_error: HTTP 500 <error body>", or just "exception_error:
            // HTTP 500" when there is no body.
            postFailure(response.code, EXCEPTION_ERROR + ": HTTP " + response.code
                    + (detail.isEmpty() ? "" : " " + detail));
            return;
        }
        final T result;
        try {
            // The body is read here on the worker thread, so onResponse never does stream I/O on
            // the main thread.
            result = onParseResponse(response);
        } catch (Exception e) {
            // A parse failure keeps the 2xx code rather than -1.
            postFailure(response.code, EXCEPTION_ERROR + ": " + e);
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                onResponse(result);
            }
        });
    }

    private void postFailure(final int code, final String msg) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                onFailure(code, msg);
            }
        });
    }

    /**
     * Reads a stream fully as UTF-8 and closes it; "" for null.
     */
    static String readString(InputStream in) throws IOException {
        // A null stream gives "", so a missing error body leaves only "HTTP n" in the message.
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded once at the end, so a multi-byte UTF-8 character split across two 4096-byte
            // reads stays intact.
            return out.toString("UTF-8");
        } finally {
            // Closed even when a read throws.
            in.close();
        }
    }

    /**
     * The body as a string, checked against the SDK envelope {"code":1,"msg":...,"data":...}:
     * code 1 gives the whole body to onResponseData; any other code (or a body that is not such
     * an object) goes to onFailureData with the code and the envelope's msg; transport failures go
     * to onFailureData with a msg starting with "exception_error". msg is never null.
     */
    public static abstract class CallBackStringWarp extends CallBackUtil<String> {

        public abstract void onFailureData(int code, String msg);

        public abstract void onResponseData(String body);

        @Override
        public String onParseResponse(RealResponse realResponse) throws Exception {
            return readString(realResponse.inputStream);
        }

        @Override
        public void onFailure(int code, String errorMessage) {
            // Guards against null so that onFailureData always gets a non-null msg.
            onFailureData(code, errorMessage == null ? EXCEPTION_ERROR : errorMessage);
        }

        @Override
        public void onResponse(String body) {
            JSONObject json;
            try {
                // A body that is not a JSON object, such as an array or an HTML page, fails with
                // code -1 and the exception_error prefix, the same as a transport failure.
                json = new JSONObject(body);
            } catch (Exception e) {
                onFailureData(-1, EXCEPTION_ERROR + ": not a JSON object: " + e.getMessage());
                return;
            }
            // A missing or non-numeric code reads -1. optInt also converts a numeric string, so
            // "code":"1" counts as success.
            int code = json.optInt("code", -1);
            if (code == 1) {
                // The whole body goes on, not only its data part.
                onResponseData(body);
            } else {
                // isNull is checked first because optString returns "null" for a JSON null; this
                // way a null msg becomes "".
                String msg = json.isNull("msg") ? "" : json.optString("msg", "");
                onFailureData(code, msg);
            }
        }
    }
}
