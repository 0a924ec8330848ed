package com.common.lib.net;

import com.common.lib.DataStore;
import com.common.lib.utils.L;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asynchronous form POSTs of the SDK over HttpURLConnection. A path without a scheme (the
 * Constant values) is put after DataStore's base URL, read when post is called. The request runs
 * on a worker thread; the callback's results arrive on the main thread.
 */
public class UrlHttpUtil {

    /**
     * A cached pool starts a new thread for each concurrent request and reuses idle ones; the
     * number of threads has no cap.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "UrlHttpUtil-" + count.incrementAndGet());
            // Daemon threads, so pending requests do not keep the process's JVM alive on their
            // own.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * POSTs params as application/x-www-form-urlencoded (UTF-8); null values are sent empty.
     */
    public static void post(String url, Map<String, String> params, final CallBackUtil<?> callBack) {
        // Resolved and encoded on the caller's thread, so a base URL change made after this call
        // does not affect this request.
        final String fullUrl = getAbsoluteUrl(url);
        final String body = encodeParams(params);
        L.d("UrlHttpUtil", "POST " + fullUrl);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                RealRequest request = new RealRequest();
                try {
                    RealResponse response = request.postData(fullUrl, body);
                    // With a null callback the request is still sent and its response is dropped.
                    if (callBack != null) {
                        callBack.handleResponse(response);
                    }
                } finally {
                    // Runs after handleResponse, which reads the streams synchronously on this
                    // same thread.
                    request.disconnect();
                }
            }
        });
    }

    /**
     * url itself when it starts with "http", otherwise the base URL joined with it by one "/".
     */
    static String getAbsoluteUrl(String url) {
        if (url == null) {
            url = "";
        }
        // Any "http" prefix passes unchanged, including "https".
        if (url.startsWith("http")) {
            return url;
        }
        String base = DataStore.getInstance().getBaseUrl();
        // With no base URL, a relative path such as "sdk/login" is returned as it is; RealRequest
        // then reports it as an exception.
        if (base == null || base.isEmpty()) {
            return url;
        }
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/") && !url.isEmpty()) {
            return base + "/" + url;
        }
        return base + url;
    }

    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key are skipped. Pairs follow the map's own iteration order.
                if (entry.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                // URLEncoder turns a space into '+', as form encoding expects.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this exception is not expected to be thrown.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
