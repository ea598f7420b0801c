package com.dramelio.thumbnailcreator.thumbnailmaker.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import ha.h_2;
import ha.m_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import t2.g_2;

import t9.b0_2;
import t9.d0_2;
import t9.f0_2;
import t9.g0_2;
import t9.x_2;
import t9.y_2;
import t9.z_2;

/**
 * Routes image downloads through a client that reports byte progress to listeners registered per
 * URL. Registrations live in static maps shared by every dispatcher instance.
 */
public class ProgressAppGlideModule extends d3.a_2 {

    /**
     * Passes reads through a byte counter and forwards the other values to delegate unchanged.
     */
    private final static class ProgressResponseBody extends g0_2 {

        private final x_2 call;
        private final g0_2 delegate;
        private final ResponseProgressListener listener;
        private ha.e_2  bufferedSource;

        ProgressResponseBody(x_2 call, g0_2 delegate, ResponseProgressListener listener) {
            this.call = call;
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public z_2 q() {
            return delegate.q();
        }

        @Override
        public long n() {
            return delegate.n();
        }

        @Override
        public ha.e_2 v() {
            // Wrapped once and cached, so repeated calls share one counter instead of restarting
            // it at zero.
            if (bufferedSource == null) {
                bufferedSource = m_2.d(wrapSource(delegate.v()));
            }
            return bufferedSource;
        }

        // Counts the bytes read from the body and reports them after every read
        private ha.y_2 wrapSource(ha.y_2 source) {
            return new h_2(source) {

                long bytesRead = 0L;

                @Override
                public long z(ha.c_2 sink, long byteCount) throws IOException {
                    long read = super.z(sink, byteCount);
                    long fullLength = delegate.n();

                    // At end of stream the count is set to the full length, so the last report
                    // always has bytesRead equal to fullLength.
                    if (read == -1) {
                        bytesRead = fullLength;
                    } else {
                        bytesRead += read;
                    }
                    listener.onProgress(call, bytesRead, fullLength);

                    return read;
                }
            };
        }
    }

    private static final class ProgressDispatcher implements ResponseProgressListener {

        /**
         * Static, so one registration is seen by the dispatcher created for each response. Entries
         * stay until unregister is called.
         */
        private static final Map<String, ProgressListener> listeners = new HashMap<>();
        private static final Map<String, Long> lastPercents = new HashMap<>();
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
            // Granularity 0, the first read and completion always dispatch, so the final value is
            // never filtered out.
            if (granularity == 0 || bytesRead == 0 || totalBytes == bytesRead) {
                return true;
            }

            // Percent is bucketed by granularity. For 2500 of 10000 bytes this gives 25 with
            // granularity 1 and 5 with granularity 5. A report goes out only when the bucket
            // changes.
            long percent = (long) ((bytesRead * 100F) / totalBytes / granularity);
            Long lastProgress = lastPercents.get(url);

            if (lastProgress == null || percent != lastProgress) {
                lastPercents.put(url, percent);
                return true;
            }
            return false;
        }

        @Override
        public void onProgress(x_2 call, long bytesRead, long totalBytes) {
            // The lookup key is call.toString(), so a listener fires only when that string equals
            // the key it was registered under.
            String url = call.toString();
            ProgressListener listener = listeners.get(url);

            if (listener == null) {
                return;
            }

            // Cleanup runs before dispatching. The listener is already held locally, so the final
            // update still goes out.
            if (totalBytes <= bytesRead) {
                unregister(url);
            }

            if (shouldDispatch(url, bytesRead, totalBytes, listener.getGranularity())) {

                final ProgressListener listenerAsync = listener;
                final long b = bytesRead;
                final long t = totalBytes;

                // Posted to the main looper so the listener can update views directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listenerAsync.onProgress(b, t);

                    }
                });
            }
        }
    }

    private interface ResponseProgressListener {
        void onProgress(x_2 call, long bytesRead, long totalBytes);
    }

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
    public boolean c() {
        return false;
    }

    /**
     * Replaces every response body with a counting wrapper and registers the resulting client for
     * loads from g_2 to InputStream.
     */
    @Override
    public void a(Context context, Glide glide, Registry registry) {

        super.a(context, glide, registry);

        Class modelClass = g_2.class;
        Class dataClass = InputStream.class;

        // Wraps every response body so that download progress is reported
        b0_2 client = new b0_2.a_2().a(new y_2() {
            @Override
            public f0_2 a(a_2 chain) throws IOException {
                d0_2 request = chain.b();

                f0_2 originalResponse = chain.a(request);

                // A new dispatcher is created per response. Only its Handler is per instance, and
                // the listener maps are shared.
                ProgressDispatcher dispatcher = new ProgressDispatcher();

                return originalResponse.S().b(new ProgressResponseBody(
                        request.j(),
                        originalResponse.c(),
                        dispatcher))
                        .c();
            }
        }).b();


        registry.r(modelClass, dataClass, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(client));
    }
}
