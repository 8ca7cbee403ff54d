/*
 * Robolectric tests of the share screen, opened from MainActivity's start button. An export is
 * driven by hand: the test taps an action, takes the service intent the activity started, and
 * passes it to the onStartCommand of an ExportService built with Robolectric. It then polls the
 * static ExportService.isRunning flag until the export has ended. Written files land in the app's
 * files directory under "exports". tearDown resets the flag, because static state outlives a
 * single test.
 */
package com.pelrelix.introyoutube.ui.activities;

import static com.pelrelix.introyoutube.Robo.click;
import static com.pelrelix.introyoutube.Robo.idle;
import static com.pelrelix.introyoutube.Robo.launch;
import static com.pelrelix.introyoutube.Robo.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.istore.text.animation.maker.intro.video.maker.R;
import com.pelrelix.introyoutube.Robo;
import com.pelrelix.introyoutube.helpers.ExportPreferencesHelper;
import com.pelrelix.introyoutube.services.ExportService;
import com.stupeflix.androidbridge.models.SXLegendProject;
import com.stupeflix.androidbridge.widgets.SXPreview;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoMessengerShareActivityTest {

    /**
     * The application context reaches the files directory, the notification manager and the stored
     * preferences without going through the activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private VideoMessengerShareActivity activity;
    /**
     * The controller is kept so the cancel test can send its second command to the same service
     * instance that runs the export.
     */
    private ServiceController<ExportService> service;

    @After
    public void tearDown() {
        Robo.destroyAll();
        ExportService.isRunning = false;
    }

    /**
     * The intent given to MainActivity sets the screen's mode; one test passes ACTION_PICK to open
     * the Messenger-reply flow. The wait on the save-GIF button being enabled is how the tests
     * tell the screen is ready.
     */
    private void open(Intent mainIntent) throws Exception {
        main = launch(MainActivity.class, mainIntent).get();
        click(main, R.id.btn_start);
        activity = Robo.next(main, VideoMessengerShareActivity.class);
        waitFor(() -> activity.findViewById(R.id.btn_save_gif).isEnabled());
    }

    /** Taps an export action and hands the intent that it starts to the export service, as the system would. */
    private void startExport(int action) {
        click(activity, action);
        service = Robolectric.buildService(ExportService.class).create();
        // getNextStartedService removes the intent it returns, so each started intent is handled
        // once. The start id is 1 here; the cancel test sends its stop command with 2.
        service.get().onStartCommand(shadowOf(activity).getNextStartedService(), 0, 1);
    }

    private void export(int action) throws Exception {
        startExport(action);
        // isRunning turns false when an export ends, whether it succeeded, failed or was
        // cancelled.
        waitFor(() -> !ExportService.isRunning);
    }

    private View item(int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        // The list is given a 2000 by 200 size and laid out, because view holders exist only after
        // layout. A position that does not fit in that size would give null and throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void clickItem(int recycler, int position) {
        item(recycler, position).performClick();
    }

    private File exports() {
        return new File(app.getFilesDir(), "exports");
    }

    @Test
    public void openShowsAColourThePreviewAndTheEngineEffects() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        SXLegendProject project = activity.sxDirectorInput.project;
        assertNotNull(project.color);
        // Six is the number of effect names the engine returns for get_text_effect_names.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.rv_effect_picker)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_effect_progress).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_share_mp4).isEnabled());
        // Child 1 is the legend text view, since SXPreview adds its image view first and its text
        // view second.
        TextView previewText = (TextView) ((SXPreview) activity.findViewById(R.id.epv_preview)).getChildAt(1);
        assertEquals(project.getLegendText(), previewText.getText().toString());
    }

    @Test
    public void colourAndEffectTapsChangeTheProjectAndReloadThePreview() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        // Position 4 in the colour list is COLORS[4], "blue". The preview's background then
        // changes to that colour's background, which shows that the preview was reloaded.
        clickItem(R.id.rv_legend_color_picker, 4);
        assertEquals("blue", activity.sxDirectorInput.project.color);
        assertEquals(SXLegendProject.COLORS[4].backgroundColor,
                ((ColorDrawable) activity.findViewById(R.id.epv_preview).getBackground()).getColor());
        clickItem(R.id.rv_effect_picker, 2);
        assertEquals(2, activity.sxDirectorInput.project.effect);
        // Only the tapped items are selected; effect 0, chosen before, is no longer selected.
        assertTrue(item(R.id.rv_effect_picker, 2).isSelected() && item(R.id.rv_legend_color_picker, 4).isSelected());
        assertFalse(item(R.id.rv_effect_picker, 0).isSelected());
    }

    @Test
    public void tappingThePreviewPausesAndResumesIt() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        View preview = activity.findViewById(R.id.epv_preview);
        // keepScreenOn is the visible play state: start sets it and pause clears it, so each tap
        // toggles it.
        assertTrue(preview.getKeepScreenOn());
        click(activity, R.id.epv_preview);
        assertFalse(preview.getKeepScreenOn());
        click(activity, R.id.epv_preview);
        assertTrue(preview.getKeepScreenOn());
    }

    @Test
    public void settingsAreStoredOnChangeAndTheRatioReachesTheProjectOnDismiss() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        click(activity, R.id.ib_tune);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View note = dialog.findViewById(R.id.tv_video_export_only);
        assertEquals(View.INVISIBLE, note.getVisibility());
        // Each radio tap is stored in the preferences at once, before the dialog closes. The ratio
        // reaches the project only after the positive button is pressed and the main looper has
        // run.
        dialog.findViewById(R.id.rb_1080p).performClick();
        dialog.findViewById(R.id.rb_large).performClick();
        ExportPreferencesHelper prefs = new ExportPreferencesHelper(activity);
        assertEquals(1080, prefs.getQuality());
        assertEquals("large", prefs.getAspectRatio());
        assertEquals(View.VISIBLE, note.getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("large", activity.sxDirectorInput.parameters.aspect_ratio);
        View preview = activity.findViewById(R.id.epv_preview);
        // The height spec is ignored, because SXPreview sizes itself from the width alone. For
        // "large" the height is 1600 × 9/16 = 900.
        preview.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), 0);
        assertEquals(900, preview.getMeasuredHeight());
    }

    @Test
    public void saveAsGifEndsInANotificationAndASnackbarThatOpensAViewer() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        export(R.id.btn_save_gif);
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(8220));
        // Secondary progress reads 100 once the export has completed.
        assertEquals(100, ((android.widget.ProgressBar) activity.findViewById(R.id.pb_export_progress))
                .getSecondaryProgress());
        assertEquals(1, exports().list().length);
        click(activity, R.id.snackbar_action);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/gif", view.getType());
        assertEquals("com.pelrelix.introyoutube.files", view.getData().getAuthority());
    }

    @Test
    public void saveAsMp4UsesTheStoredQuality() throws Exception {
        // The quality is stored before the screen opens, so the export must read it from the
        // preferences. The snackbar text is export_saved formatted with "mp4" and 720.
        new ExportPreferencesHelper(app).setQuality(720);
        open(new Intent(Intent.ACTION_MAIN));
        export(R.id.btn_save_mp4);
        assertTrue(exports().list()[0].endsWith(".mp4"));
        assertEquals(activity.getString(R.string.export_saved, "mp4", 720),
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void shareAsGifAndMp4OpenAChooserWithAFileProviderUri() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        for (int action : new int[]{R.id.btn_share_gif, R.id.btn_share_mp4}) {
            export(action);
            // The started activity is a chooser, and the SEND intent is inside it as EXTRA_INTENT.
            // The read-grant flag lets the chosen app open the content URI.
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.pelrelix.introyoutube.files", stream.getAuthority());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void sameExportAgainIsHandedBackAtOnceUntilTheProjectChanges() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        export(R.id.btn_share_gif);
        // This drains the chooser left by the first export, so the next check sees only what the
        // second tap started.
        shadowOf(activity).getNextStartedActivity();
        click(activity, R.id.btn_share_gif);
        // With the project unchanged, the second tap starts no service but opens the chooser at
        // once. After the effect changes, a tap starts the service again.
        assertNull(shadowOf(activity).getNextStartedService());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        clickItem(R.id.rv_effect_picker, 1);
        click(activity, R.id.btn_share_gif);
        assertNotNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void messengerShareWithoutMessengerShowsAToastElseStartsIt() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        export(R.id.btn_share_fb_messenger);
        assertEquals(activity.getString(R.string.toast_messenger_missing), ShadowToast.getTextOfLatestToast());
        Intent messenger = new Intent(Intent.ACTION_SEND).setPackage("com.facebook.orca").setType("image/gif");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.facebook.orca";
        info.activityInfo.name = "Share";
        // A resolver entry is registered for a GIF send to the Messenger package. The next tap
        // then reuses the finished export and starts Messenger for a result.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(messenger, info);
        click(activity, R.id.btn_share_fb_messenger);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.orca", started.getPackage());
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.startsWith("export Share FBM: format=gif"));
    }

    @Test
    public void messengerReplyReturnsTheGifThroughBothScreens() throws Exception {
        // ACTION_PICK opens the reply flow, in which the save button is hidden.
        open(new Intent(Intent.ACTION_PICK));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_save_gif).getVisibility());
        export(R.id.btn_share_fb_messenger);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("image/gif", result.getType());
        // Robolectric does not pass results between activities here on its own, so the test hands
        // the share screen's result to MainActivity. MainActivity then finishes with the same
        // data.
        shadowOf(main).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), result);
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals(result.getData(), shadowOf(main).getResultIntent().getData());
    }

    @Test
    public void cancelButtonAndBackStopARunningExport() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        // The loop runs twice: once with the cancel button, once with back.
        for (boolean back : new boolean[]{false, true}) {
            startExport(R.id.btn_save_gif);
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.scl_share_controls_footer).getVisibility());
            if (back) {
                activity.onBackPressed();
            } else {
                activity.findViewById(R.id.btn_cancel_export).performClick();
            }
            // The cancel action starts another service intent, which is passed to the running
            // service as command 2. The sleep and idle let the interrupted render end and its
            // callbacks run.
            service.get().onStartCommand(shadowOf(activity).getNextStartedService(), 0, 2);
            Thread.sleep(300);
            idle();
            // A cancelled export leaves no file and no snackbar, and back does not close the
            // screen while it cancels.
            assertFalse(ExportService.isRunning || activity.isFinishing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.scl_share_controls_footer).getVisibility());
            assertEquals(0, exports().list().length);
            assertNull(activity.findViewById(R.id.snackbar_text));
        }
    }

    @Test
    public void exportErrorShowsTheToastAndBringsTheControlsBack() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        // A plain file is created where the exports directory belongs, so the render has nowhere
        // to write and the export fails.
        assertTrue(exports().createNewFile());
        export(R.id.btn_save_mp4);
        assertEquals(activity.getString(R.string.toast_export_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scl_share_controls_footer).getVisibility());
    }

    @Test
    public void eachFinishedExportSendsAnAnalyticsEvent() throws Exception {
        open(new Intent(Intent.ACTION_MAIN));
        export(R.id.btn_save_gif);
        export(R.id.btn_share_mp4);
        // With nothing stored, the logged values are square, the effect at index 0 ("Classic") and
        // quality 512. Events are logged in the order the exports finish.
        assertEquals("export Save: format=gif, aspect_ratio=square, effect=Classic, quality=512",
                ShadowLog.getLogsForTag("Analytics").get(0).msg);
        assertEquals("export Share: format=mp4, aspect_ratio=square, effect=Classic, quality=512",
                ShadowLog.getLogsForTag("Analytics").get(1).msg);
    }
}
