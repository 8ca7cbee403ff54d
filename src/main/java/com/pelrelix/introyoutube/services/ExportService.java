/*
 * A start intent names the output file and sets isRunning. It then tells each listener
 * exportStarted, shows the progress notification and launches the render. Engine callbacks move to
 * the main thread and are acted on only while their call id is still current. finished, failed and
 * cancel all pass through end, which clears callId, deletes any output still set, clears isRunning
 * and stops the service. Listeners sit in a static copy-on-write list, so helpers add and remove
 * themselves without a reference to the service.
 */
package com.pelrelix.introyoutube.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pelrelix.introyoutube.helpers.ExportProjectHelper;
import com.pelrelix.introyoutube.ui.notifications.ExportNotification;
import com.pelrelix.introyoutube.utils.FileUtils;
import com.stupeflix.androidbridge.python.SXPythonInterpreter;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Renders a director input to a GIF or MP4 file through the engine, off the main thread, into the
 * exports folder that the FileProvider serves. Its reports reach the bound helpers on the main
 * thread; a cancel stops the render and deletes its file.
 */
public class ExportService extends Service {

    public static final String ACTION_CANCEL = "com.pelrelix.introyoutube.action.CANCEL_EXPORT";
    public static final String EXTRA_INPUT = "com.pelrelix.introyoutube.extras.EXPORT_INPUT";
    public static final String EXTRA_FORMAT = "com.pelrelix.introyoutube.extras.EXPORT_FORMAT";
    public static final String EXTRA_QUALITY = "com.pelrelix.introyoutube.extras.EXPORT_QUALITY";

    /**
     * Static, so helpers can ask without binding. Volatile, so a write is seen by readers on any
     * thread.
     */
    public static volatile boolean isRunning;

    /**
     * Copy-on-write, so a listener that removes itself during a report does not disturb the loop
     * already running.
     */
    private static final List<ExportProjectHelper.Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String callId;
    /**
     * Set while a render may still be writing to it, and end deletes whatever is still held here.
     */
    private File output;

    public static void addListener(ExportProjectHelper.Listener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(ExportProjectHelper.Listener listener) {
        LISTENERS.remove(listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancels the current engine call and ends the service. Any callback that arrives later
        // finds callId null and is ignored.
        if (ACTION_CANCEL.equals(intent.getAction())) {
            SXPythonInterpreter.cancelCall(callId);
            end();
            ExportNotification.cancel(this, ExportNotification.NOTIFICATION_ID);
            return START_NOT_STICKY;
        }
        final String format = intent.getStringExtra(EXTRA_FORMAT);
        // 0 when the extra is missing.
        final int quality = intent.getIntExtra(EXTRA_QUALITY, 0);
        File dir = new File(getFilesDir(), "exports");
        dir.mkdirs();
        // Example: format mp4 gives exports/legend_<date string>.mp4 under the app's files folder.
        output = new File(dir, "legend_" + FileUtils.getDateStringForFileName() + "." + format);
        isRunning = true;
        for (ExportProjectHelper.Listener listener : LISTENERS) {
            listener.exportStarted(format, quality);
        }
        ExportNotification.showProgress(this);
        // The engine gets the JSON input, output path, format and quality as strings. It returns
        // an id that its callbacks quote back.
        callId = SXPythonInterpreter.executeFunction("render", "director.api.mobile",
                new String[]{intent.getStringExtra(EXTRA_INPUT), output.getPath(), format, String.valueOf(quality)},
                new SXPythonInterpreter.Listener() {
                    @Override
                    public void onSuccess(final String call, final String result) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The id check drops results from a call that was cancelled or
                                // replaced by a newer start.
                                if (call.equals(callId)) {
                                    finished(result, format, quality);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final String call, String error) {
                        // Logged at once, even when the id check below then ignores the call.
                        Timber.e("Export failed: %s", error);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (call.equals(callId)) {
                                    failed();
                                }
                            }
                        });
                    }
                });
        return START_NOT_STICKY;
    }

    private void finished(String path, String format, int quality) {
        // Cleared before end, so end does not delete the finished file.
        output = null;
        end();
        ExportNotification.showDone(this, new File(path), format);
        for (ExportProjectHelper.Listener listener : LISTENERS) {
            // Each listener gets 100 progress just before exportFinished.
            listener.exportProgress(100);
            listener.exportFinished(path, format, quality);
        }
    }

    private void failed() {
        end();
        ExportNotification.cancel(this, ExportNotification.NOTIFICATION_ID);
        for (ExportProjectHelper.Listener listener : LISTENERS) {
            listener.exportError();
        }
    }

    /**
     * Deletes an unfinished export's file and stops the service.
     */
    private void end() {
        callId = null;
        if (output != null) {
            output.delete();
            output = null;
        }
        isRunning = false;
        stopSelf();
    }
}
