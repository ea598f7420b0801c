/*
 * Hooks download progress into Glide. registerComponents builds an OkHttp client whose interceptor
 * wraps each response body in ProgressResponseBody, and Glide uses that client for every GlideUrl
 * load. As Glide reads a body, the wrapper counts bytes and calls a ProgressDispatcher. The
 * dispatcher looks up a listener in a static map keyed by URL string, thins the updates to
 * granularity steps and posts them to the main thread. Callers register a listener under the image
 * URL before the load starts and unregister it afterwards, and the dispatcher also removes it once
 * the byte count reaches the total.
 */
package com.dramelio.thumbnailcreator.thumbnailmaker.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@GlideModule
public class ProgressAppGlideModule extends AppGlideModule {

    /**
     * Response body that passes content type and length through from the wrapped body but hands
     * out a source that reports each read to the listener.
     */
    private final static class ProgressResponseBody extends ResponseBody {

        private final HttpUrl httpUrl;
        private final ResponseBody delegate;
        private final ResponseProgressListener listener;
        /**
         * Built on the first source() call and reused after that, so the counting wrapper and its
         * running total exist once per body.
         */
        private BufferedSource  bufferedSource;

        ProgressResponseBody(HttpUrl httpUrl, ResponseBody delegate, ResponseProgressListener listener) {
            this.httpUrl = httpUrl;
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(delegate.source()));
            }
            return bufferedSource;
        }

        // Counts the bytes read from the body and reports them after every read
        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {

                long bytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // The total sent with each report comes from the wrapped body and is -1 when
                    // the server gave no length.
                    long fullLength = delegate.contentLength();

                    // At end of stream read returns -1, and the count is set to the full length so
                    // the last report has bytesRead equal to totalBytes.
                    if (read == -1) {
                        bytesRead = fullLength;
                    } else {
                        bytesRead += read;
                    }
                    listener.onProgress(httpUrl, bytesRead, fullLength);

                    return read;
                }
            };
        }
    }

    /**
     * Receives progress for every body; there is one instance per response, but the listener and
     * last-step maps are static, so all instances share the registrations while each posts through
     * its own main-thread Handler.
     */
    private static final class ProgressDispatcher implements ResponseProgressListener {

        private static final Map<String, ProgressListener> listeners = new ConcurrentHashMap<>();
        private static final Map<String, Long> lastPercents = new ConcurrentHashMap<>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        ProgressDispatcher() { }

        static void register(String url, ProgressListener listener) {
            listeners.put(url, listener);
        }

        static void unregister(String url) {
            listeners.remove(url);
            lastPercents.remove(url);
        }

        // Dispatches only when the progress moved to another granularity step
        private boolean shouldDispatch(String url, long bytesRead, long totalBytes, float granularity) {
            // The first, last and zero-granularity updates always pass, which also keeps
            // granularity 0 out of the division below.
            if (granularity == 0 || bytesRead == 0 || totalBytes == bytesRead) {
                return true;
            }

            // Progress in granularity-sized percent steps, truncated: with granularity 1, 530 of
            // 2000 bytes gives 26.5, stored as 26; a later 535 bytes (26.75) stays at 26 and is
            // skipped, while 560 bytes (28) is sent.
            long percent = (long) ((bytesRead * 100F) / totalBytes / granularity);
            Long lastProgress = lastPercents.get(url);

            if (lastProgress == null || percent != lastProgress) {
                lastPercents.put(url, percent);
                return true;
            }
            return false;
        }

        @Override
        public void onProgress(HttpUrl httpUrl, long bytesRead, long totalBytes) {
            // The lookup key is httpUrl.toString(), so a listener fires only when that string equals
            // the key it was registered under.
            String url = httpUrl.toString();
            ProgressListener listener = listeners.get(url);

            if (listener == null) {
                return;
            }

            // Removes the registration and its stored step once the count reaches the total, while
            // the listener fetched above still gets this final update; a length of -1 also meets
            // this test on the first read.
            if (totalBytes <= bytesRead) {
                unregister(url);
            }

            if (shouldDispatch(url, bytesRead, totalBytes, listener.getGranularity())) {

                // Body reads happen off the main thread during Glide's fetch, so the callback is
                // posted to the main looper, where the listener may touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(bytesRead, totalBytes);

                    }
                });
            }
        }
    }

    private interface ResponseProgressListener {
        void onProgress(HttpUrl httpUrl, long bytesRead, long totalBytes);
    }

    /**
     * Public progress callback for one URL; getGranularity is the percent step between updates,
     * and 0 sends every read.
     */
    public interface ProgressListener {
        void onProgress(long bytesRead, long totalBytes);
        float getGranularity();
    }

    public static void registerProgressListener(String imgUrl, ProgressListener progressListener) {
        ProgressDispatcher.register(imgUrl, progressListener);
    }

    public static void unregisterProgressListener(String imgUrl) {
        ProgressDispatcher.unregister(imgUrl);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for modules, so only annotated
        // modules such as this one configure it.
        return false;
    }

    /**
     * Replaces every response body with a counting wrapper and registers the resulting client for
     * loads from GlideUrl to InputStream.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

        super.registerComponents(context, glide, registry);

        // Wraps every response body so that download progress is reported
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                Response originalResponse = chain.proceed(request);

                // A fresh dispatcher per response is enough because the registrations it looks up
                // are static.
                ProgressDispatcher dispatcher = new ProgressDispatcher();

                return originalResponse.newBuilder().body(new ProgressResponseBody(
                        request.url(),
                        originalResponse.body(),
                        dispatcher))
                        .build();
            }
        }).build();


        // Swaps Glide's default network loader for its OkHttp integration built on this client, so
        // every URL load passes through the interceptor.
        registry.replace(GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(client));
    }
}
