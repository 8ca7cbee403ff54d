/*
 * onCreate stores the first launch time once and adds one to the launch count.
 * showRateDialogIfNeeded reads both values and shows the dialog once either threshold is reached.
 * The three buttons write to the same SharedPreferences file. Rate and never both set answered,
 * which stops the dialog for good. Later restarts both counters.
 */
package com.pelrelix.introyoutube.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.istore.text.animation.maker.intro.video.maker.R;

/**
 * Counts launches from the first one and asks for a rating once enough launches or days have
 * passed, until the user rates the app or declines for good.
 */
public final class RateThisAppHelper {

    /**
     * The prompt needs 7 launches or 3 whole days, whichever comes first.
     */
    static final int LAUNCHES_UNTIL_PROMPT = 7;
    static final long DAYS_UNTIL_PROMPT = 3;

    private static final String PREFS_NAME = "rate_this_app";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_ANSWERED = "answered";

    private RateThisAppHelper() {
    }

    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The first launch time is written only once, so later launches don't move the start of
        // the day count.
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        // Both writes go out in a single apply.
        editor.putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply();
    }

    public static void showRateDialogIfNeeded(final Activity activity) {
        final SharedPreferences prefs = prefs(activity);
        // Counts whole days since the first launch, rounded down. With no stored time it is 0.
        // Example: 80 hours gives 3 days.
        long days = (System.currentTimeMillis() - prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()))
                / (24L * 60 * 60 * 1000);
        // Skips the dialog when answered, or when there are under 7 launches and under 3 days.
        // Example: 2 launches on day 4 shows it, and so do 7 launches on day 0.
        if (prefs.getBoolean(KEY_ANSWERED, false)
                || (prefs.getInt(KEY_LAUNCH_COUNT, 0) < LAUNCHES_UNTIL_PROMPT && days < DAYS_UNTIL_PROMPT)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // answered is saved before the store page opens.
                        prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
                        openStorePage(activity);
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Counting starts again, so the dialog comes back after another round.
                        prefs.edit().putInt(KEY_LAUNCH_COUNT, 0)
                                .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()).apply();
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Declining counts as answered, the same as rating.
                        prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
                    }
                })
                .show();
    }

    private static void openStorePage(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
