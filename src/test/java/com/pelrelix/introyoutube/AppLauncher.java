/*
 * Runs the nested Robolectric class through JUnitCore from a plain main, so the app starts with no
 * device. The class resolves the package's launcher activity, takes it through its full start-up
 * and walks the window's view tree, printing each visible TextView that has an id. Any failure
 * prints its stack trace and makes the exit status 1.
 */
package com.pelrelix.introyoutube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would, under Robolectric (the app's host here), and prints what its
 * first screen shows. Not a test: the README's start command runs it.
 */
public final class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void start() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            // The launch intent names its activity only as a string, so the class is loaded by
            // name and checked to be an Activity before Robolectric builds it.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            // Returning here skips the whole subtree, since a hidden parent hides its children
            // too.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Buttons and edit fields are TextViews as well, so they print too, while views with
            // no id are skipped because they have no resource name.
            if (view instanceof TextView && view.getId() != View.NO_ID) {
                System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": "
                        + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
