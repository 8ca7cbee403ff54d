/*
 * Each call starts a new named thread that streams the URL into dirPath/filename, and an IO
 * failure deletes the partial file. The outcome goes back through the main-thread handler. The
 * listener is read only when that post runs, so the listener registered at that moment gets the
 * result, not the one registered when the download began.
 */
package com.pelrelix.introyoutube.helpers;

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

/**
 * Downloads an image off the main thread into a given folder and name, and tells the registered
 * listener on the main thread; nobody hears of it once the listener is cleared.
 */
public class DownloadImageHelper {

    public interface Listener {
        void onDLImageSuccess(File file);

        void onDLImageError(String message);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public void registerListener(Listener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public void downloadImageAndSave(Context context, final String url, final String dirPath, final String filename) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dirPath, filename);
                String error = null;
                try {
                    download(url, file);
                } catch (IOException e) {
                    // A failed download leaves no partial file behind. If the file was never
                    // created, delete just returns false.
                    file.delete();
                    // The message holds the URL and the exception's toString. Example: a 404 ends
                    // in ": java.io.IOException: HTTP 404".
                    error = "Can't download " + url + ": " + e;
                }
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With the listener cleared, the outcome is dropped, but a successfully
                        // downloaded file stays on disk.
                        if (listener == null) {
                            return;
                        }
                        if (message == null) {
                            listener.onDLImageSuccess(file);
                        } else {
                            listener.onDLImageError(message);
                        }
                    }
                });
            }
        }, "DownloadImageHelper").start();
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // Parent folders are created only after a 200, so a failed request creates no folders.
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
