/*
 * Stand-in for the rendering engine's error type (the engine is not served and not rebuilt): an
 * engine call's input and its traceback.
 */
package com.stupeflix.androidbridge.python;

import android.text.TextUtils;

public class SXPythonException extends Exception {

    public SXPythonException(String input, String[] traceback) {
        super(TextUtils.join("\n", traceback) + "\ninput: " + input);
    }
}
