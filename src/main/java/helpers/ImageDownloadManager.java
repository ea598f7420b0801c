package helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A queue that downloads the URLs of each request (a template's fonts, or its background and
 * stickers) into the request's folder, one request after another on a background thread. The
 * callback runs on the main thread: success with the saved paths in URL order, or failure at the
 * first URL that could not be saved. It also stands for helpers.FontDownloadManager.
 */
public class ImageDownloadManager {

    public enum RequestType {
        DOWNLOAD
    }

    public interface DownloadCallback {
        void onSuccess(DownloadRequest request, ArrayList<String> paths);

        void onFailure(DownloadError error);
    }

    public static class DownloadError {
        public final String url;
        public final Exception cause;

        DownloadError(String url, Exception cause) {
            this.url = url;
            this.cause = cause;
        }

        @Override
        public String toString() {
            return url + ": " + cause;
        }
    }

    public static class DownloadRequest {
        final Context context;
        final RequestType type;
        final ArrayList<String> urls;
        final String dirPath;
        final DownloadCallback callback;

        public DownloadRequest(Context context, RequestType type, ArrayList<String> urls, String dirPath, DownloadCallback callback) {
            this.context = context;
            this.type = type;
            this.urls = new ArrayList<>(urls);
            this.dirPath = dirPath;
            this.callback = callback;
        }
    }

    private static ImageDownloadManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ImageDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDownloadManager();
        }
        return instance;
    }

    public void enqueue(final DownloadRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>();
                for (String url : request.urls) {
                    try {
                        paths.add(download(url, new File(request.dirPath)));
                    } catch (IOException e) {
                        final DownloadError error = new DownloadError(url, e);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                request.callback.onFailure(error);
                            }
                        });
                        return;
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.callback.onSuccess(request, paths);
                    }
                });
            }
        });
    }

    /**
     * Saves one URL under its last path segment in dir and returns the file's path.
     */
    private String download(String url, File dir) throws IOException {
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            throw new IOException("No file name in " + url);
        }
        dir.mkdirs();
        File file = new File(dir, name);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            // A part-written file would pass later checks for an existing font.
            file.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        return file.getPath();
    }
}
