/*
 * bind and unbind add and remove the private serviceListener in ExportService's static list, so
 * reports arrive only between those two calls. registerListener picks where they are forwarded.
 * The saved path, format and quality are written only in exportFinished, even when no UI listener
 * is set, and startExport compares against them.
 */
package com.pelrelix.introyoutube.helpers;

import android.content.Context;
import android.content.Intent;

import com.pelrelix.introyoutube.services.ExportService;
import com.stupeflix.androidbridge.models.SXDirectorInput;
import com.stupeflix.androidbridge.models.SXLegendProject;

import java.io.File;

/**
 * Starts and cancels exports in ExportService and hands its reports, while bound, to the listener.
 * The last finished file is kept, so that the same export asked again is handed back at once until
 * resetSavedPath() says the project changed.
 */
public class ExportProjectHelper {

    public interface Listener {
        void exportStarted(String format, int quality);

        void exportProgress(int progress);

        void exportFinished(String savedPath, String format, int quality);

        void exportError();
    }

    /**
     * GIFs are always exported at this size; the quality setting is for MP4s.
     */
    static final int GIF_QUALITY = 512;

    private Listener listener;
    private String savedPath;
    private String savedFormat;
    private int savedQuality;

    /**
     * Forwards each report to the current listener, if any. exportFinished first records the
     * result, so a file that finished while no UI listener was registered still fills the cache.
     */
    private final Listener serviceListener = new Listener() {
        @Override
        public void exportStarted(String format, int quality) {
            if (listener != null) {
                listener.exportStarted(format, quality);
            }
        }

        @Override
        public void exportProgress(int progress) {
            if (listener != null) {
                listener.exportProgress(progress);
            }
        }

        @Override
        public void exportFinished(String path, String format, int quality) {
            savedPath = path;
            savedFormat = format;
            savedQuality = quality;
            if (listener != null) {
                listener.exportFinished(path, format, quality);
            }
        }

        @Override
        public void exportError() {
            if (listener != null) {
                listener.exportError();
            }
        }
    };

    public void registerListener(Listener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public void bind() {
        ExportService.addListener(serviceListener);
    }

    public void unbind() {
        ExportService.removeListener(serviceListener);
    }

    public void startGIFExport(Context context, SXDirectorInput<SXLegendProject> input) {
        startExport(context, input, "gif", GIF_QUALITY);
    }

    public void startMP4Export(Context context, SXDirectorInput<SXLegendProject> input, int quality) {
        startExport(context, input, "mp4", quality);
    }

    private void startExport(Context context, SXDirectorInput<SXLegendProject> input, String format, int quality) {
        // Reuse needs all four: a recorded path, the same format, the same quality, and the file
        // still on disk. Example: after an mp4 at 720 finishes, asking for mp4 at 1080 renders
        // again. Asking for mp4 at 720 calls started then finished at once, without the service.
        if (savedPath != null && format.equals(savedFormat) && quality == savedQuality && new File(savedPath).exists()) {
            if (listener != null) {
                listener.exportStarted(format, quality);
                listener.exportFinished(savedPath, format, quality);
            }
            return;
        }
        // The input travels as JSON in the intent, and the service reads back all three extras.
        context.startService(new Intent(context, ExportService.class)
                .putExtra(ExportService.EXTRA_INPUT, input.toJson())
                .putExtra(ExportService.EXTRA_FORMAT, format)
                .putExtra(ExportService.EXTRA_QUALITY, quality));
    }

    public void cancelExport(Context context) {
        // Cancel is sent through startService with an action, so it reaches the running service in
        // onStartCommand.
        context.startService(new Intent(context, ExportService.class).setAction(ExportService.ACTION_CANCEL));
    }

    public boolean isExportRunning() {
        return ExportService.isRunning;
    }

    public void resetSavedPath() {
        // Only the path is cleared, and a null path alone is enough to make startExport skip the
        // cache.
        savedPath = null;
    }
}
