/*
 * Stand-in for the rendering engine's interpreter (the engine is not served and not rebuilt). It
 * runs each call off the main thread and answers the two calls the app makes of director.api.mobile:
 * get_text_effect_names, the effect names, and render, which writes a plain placeholder file of the
 * asked format where a rendering would go.
 */
package com.stupeflix.androidbridge.python;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public final class SXPythonInterpreter {

    public interface Listener {
        void onSuccess(String callId, String result);

        void onError(String callId, String error);
    }

    static final String[] EFFECT_NAMES = {"Classic", "Slide", "Zoom", "Typewriter", "Bounce", "Fade"};

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Map<String, FutureTask<String>> CALLS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private SXPythonInterpreter() {
    }

    /**
     * Starts the call and returns its id; the listener hears of it from a background thread,
     * unless the call is cancelled first.
     */
    public static String executeFunction(final String function, final String module, final String[] args,
                                         final Listener listener) {
        final String callId = module + "." + function + "#" + NEXT_ID.incrementAndGet();
        final FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return run(module + "." + function, args);
            }
        }) {
            @Override
            protected void done() {
                if (CALLS.remove(callId) == null || isCancelled()) {
                    return;
                }
                try {
                    listener.onSuccess(callId, get());
                } catch (ExecutionException | InterruptedException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    listener.onError(callId, "Traceback (most recent call last):\n" + cause);
                }
            }
        };
        CALLS.put(callId, task);
        EXECUTOR.execute(task);
        return callId;
    }

    public static void cancelCall(String callId) {
        if (callId == null) {
            return;
        }
        FutureTask<String> task = CALLS.remove(callId);
        if (task != null) {
            task.cancel(true);
        }
    }

    private static String run(String name, String[] args) throws IOException, InterruptedException {
        switch (name) {
            case "director.api.mobile.get_text_effect_names":
                return new Gson().toJson(EFFECT_NAMES);
            case "director.api.mobile.render":
                // args: director input JSON, output path, format, quality
                File output = new File(args[1]);
                OutputStream out = new FileOutputStream(output);
                try {
                    out.write(("placeholder " + args[2] + " " + args[3] + "p\n" + args[0]).getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                if (Thread.interrupted()) {
                    output.delete();
                    throw new InterruptedException("render cancelled");
                }
                return output.getAbsolutePath();
            default:
                throw new IllegalArgumentException("no function " + name);
        }
    }
}
