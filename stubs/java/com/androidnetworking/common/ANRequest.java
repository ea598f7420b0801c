/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which is not served here: a real
 * HTTP form POST (HttpURLConnection) on a worker thread, its JSON object answer delivered to the
 * listener on the main thread.
 */
package com.androidnetworking.common;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ANRequest {

    private final String url;
    private final Map<String, String> bodyParameters;
    /**
     * The tag and priority are stored but never read. Each request gets its own thread at once, so
     * none can be cancelled by tag or ordered by priority. The library uses the tag to cancel
     * requests and the priority to order its queue.
     */
    private final Object tag;
    private final Priority priority;

    private ANRequest(PostRequestBuilder builder) {
        url = builder.url;
        bodyParameters = builder.bodyParameters;
        tag = builder.tag;
        priority = builder.priority;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject response = new JSONObject(post());
                mainThread.post(() -> listener.onResponse(response));
            } catch (ANError error) {
                mainThread.post(() -> listener.onError(error));
            } catch (Exception e) {
                ANError error = new ANError(0, e);
                mainThread.post(() -> listener.onError(error));
            }
        }).start();
    }

    private String post() throws Exception {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
            form.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        byte[] body = form.build().getEncodedQuery() == null ? new byte[0]
                : form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new ANError(code, new Exception("HTTP " + code + " from " + url));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                return text.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class PostRequestBuilder {

        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
