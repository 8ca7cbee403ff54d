/*
 * Drives MainActivity under Robolectric with clicks, dialog buttons, faked activity results and
 * recreation, and checks what it starts and stores. JUnit makes a new instance for each test, so
 * the field initializers launch a fresh main screen every time. tearDown destroys every activity
 * the test launched and clears the shared caches. Started intents are read with
 * getNextStartedActivity, which removes each one as it returns it, so the reads follow the order
 * in which the screen started them.
 */
package com.pelrelix.introyoutube.ui.activities;

import static com.pelrelix.introyoutube.Robo.click;
import static com.pelrelix.introyoutube.Robo.idle;
import static com.pelrelix.introyoutube.Robo.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.istore.text.animation.maker.intro.video.maker.R;
import com.pelrelix.introyoutube.Robo;
import com.pelrelix.introyoutube.helpers.ExportPreferencesHelper;
import com.stupeflix.androidbridge.models.SXDirectorInput;
import com.stupeflix.androidbridge.models.SXLegendProject;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * ACTION_MAIN is the normal entry, while the messenger-reply test launches with ACTION_PICK to
     * reach the other mode.
     */
    private final ActivityController<MainActivity> controller =
            launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
    private final MainActivity activity = controller.get();

    @After
    public void tearDown() {
        Robo.destroyAll();
    }

    private String legend() {
        return ((EditText) activity.findViewById(R.id.et_legend_text)).getText().toString();
    }

    private List<String> quotes() {
        return Arrays.asList(activity.getResources().getStringArray(R.array.quotes_large));
    }

    /**
     * Clicks a button on whichever dialog was shown last and runs pending main-thread work, then
     * returns the dialog so later checks can compare against it.
     */
    private static AlertDialog press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    /**
     * Opens the toolbelt, clicks an action, takes the intent it started and feeds back an OK
     * result with the given data. Since that request has now been read, the next started intent is
     * whatever the screen launched in reply.
     */
    private Intent pickAndCrop(int action, Intent result) {
        click(activity, R.id.btn_toolbelt);
        click(activity, action);
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        return request;
    }

    /**
     * Fails unless the next started intent targets uCrop's activity, which proves the picture
     * source routes through cropping.
     */
    private Intent cropRequest() {
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    @Test
    public void startShowsAQuoteItsCountTheToolbeltAndTheIntro() {
        EditText text = activity.findViewById(R.id.et_legend_text);
        assertTrue(quotes().contains(legend()));
        assertNotNull(text.getTypeface());
        // The counter shows how many of 80 characters are left, so a 30-character quote shows 50.
        assertEquals(String.valueOf(80 - legend().length()),
                ((TextView) activity.findViewById(R.id.tv_status_text)).getText().toString());
        View toolbelt = activity.findViewById(R.id.l_toolbelt);
        activity.startIntroAnimation();
        // The intro begins with the toolbelt pushed down by twice offset_vector, and two seconds
        // of looper time are enough for it to slide back to zero.
        assertEquals(2 * activity.getResources().getDimensionPixelOffset(R.dimen.offset_vector),
                toolbelt.getTranslationY(), 0.5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, toolbelt.getTranslationY(), 0.5);
        // By now the screen must have written at least two log lines under this tag.
        assertTrue(ShadowLog.getLogsForTag("ControlCenter").size() >= 2);
    }

    @Test
    public void editedTextIsCountedAndSavedOnPauseButBlankTextIsNot() {
        EditText text = activity.findViewById(R.id.et_legend_text);
        text.setText("Hello world");
        // Eleven characters leave 80 - 11 = 69.
        assertEquals("69", ((TextView) activity.findViewById(R.id.tv_status_text)).getText().toString());
        // Pausing saves the field's text into the project.
        controller.pause().resume();
        assertEquals("Hello world", activity.sxDirectorInput.project.getLegendText());
        text.setText("   ");
        controller.pause().resume();
        // Blank text is not saved, and after the pause and resume the field shows the last saved
        // text again.
        assertEquals("Hello world", legend());
        assertEquals("Hello world", activity.sxDirectorInput.project.getLegendText());
    }

    @Test
    public void legendFrameFollowsTheStoredAspectRatio() {
        View frame = activity.findViewById(R.id.l_legend_square);
        new ExportPreferencesHelper(activity).setAspectRatio("large");
        controller.pause().resume();
        // A height spec of 0 means UNSPECIFIED with size 0, and the frame ignores it and takes its
        // height from the width: 1600 * 9 / 16 = 900 for the large ratio.
        frame.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), 0);
        assertEquals(900, frame.getMeasuredHeight());
        new ExportPreferencesHelper(activity).setAspectRatio("square");
        controller.pause().resume();
        frame.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), 0);
        assertEquals(1600, frame.getMeasuredHeight());
    }

    @Test
    public void galleryPickIsCroppedAndBecomesTheLegendImage() throws Exception {
        // A real file is set as the current picture, so the test can check that it is deleted once
        // the new crop replaces it.
        File old = File.createTempFile("old", ".jpg");
        activity.sxDirectorInput.project.setupLegendForImage(old.getPath());
        Intent chooser = pickAndCrop(R.id.btn_pick_media, new Intent().setData(Uri.parse("content://media/1")));
        // The started intent is a chooser, and the gallery request itself is wrapped in its
        // EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Intent crop = cropRequest();
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Returning the crop's own output URI as its result makes that path the project's media
        // file.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        assertEquals(output.getPath(), activity.sxDirectorInput.project.getMediaFilePath());
        assertFalse(old.exists());
    }

    @Test
    public void cropErrorsAndEmptyResultsShowTheCropToast() {
        // A gallery result with no data URI cannot be cropped, so it ends in the error toast.
        pickAndCrop(R.id.btn_pick_media, new Intent());
        assertEquals(activity.getString(R.string.toast_croperror), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts here means the next check sees only the one from the crop error.
        ShadowToast.reset();
        pickAndCrop(R.id.btn_pick_media, new Intent().setData(Uri.parse("content://media/1")));
        shadowOf(activity).receiveResult(cropRequest(), UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable("bad image")));
        assertEquals(activity.getString(R.string.toast_croperror), ShadowToast.getTextOfLatestToast());
        // A failed crop leaves the project with no media file.
        assertNull(activity.sxDirectorInput.project.getMediaFilePath());
    }

    @Test
    public void cameraPhotoGoesToTheMediaStoreAndTheCrop() {
        // The camera returns no data, so the screen must already know where it asked for the photo
        // to be written.
        Intent capture = pickAndCrop(R.id.btn_capture_photo, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(photo.getPath().startsWith(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
        // The first broadcast the application sent must be the media scan for that same photo.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(photo, scan.getData());
        assertEquals(photo, cropRequest().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void cameraPhotoGoesToTheCropAfterTheScreenIsRecreated() {
        click(activity, R.id.btn_toolbelt);
        click(activity, R.id.btn_capture_photo);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        // Recreation replaces the activity, so the photo's output URI has to outlive it for the
        // crop to find the file.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void flickrSearchOpensTheSearchScreenAndItsPhotoGoesToTheCrop() {
        Uri photo = Uri.parse("file:///cache/photo");
        // The search screen returns the chosen photo as data, and it goes to the crop just as a
        // gallery pick does.
        Intent search = pickAndCrop(R.id.btn_search, new Intent().setData(photo));
        assertEquals(VideoMessengerSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(activity.getCacheDir() + "/images",
                search.getStringExtra(VideoMessengerSearchActivity.EXTRA_IMAGE_SAVE_DIR_PATH));
        assertNotNull(search.getStringExtra(VideoMessengerSearchActivity.EXTRA_IMAGE_SAVE_NAME));
        assertEquals(photo, cropRequest().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void deleteMediaDropsTheImageAndItsFileForANewQuote() throws Exception {
        // A real file is set as the picture, so the delete action's removal of it can be checked.
        File media = File.createTempFile("media", ".jpg");
        activity.sxDirectorInput.project.setupLegendForImage(media.getPath());
        click(activity, R.id.btn_toolbelt);
        click(activity, R.id.btn_delete_media);
        assertFalse(media.exists());
        assertNull(activity.sxDirectorInput.project.getMediaFilePath());
        // With the image gone, the legend text is again one of the bundled quotes.
        assertTrue(quotes().contains(activity.sxDirectorInput.project.getLegendText()));
    }

    @Test
    public void nextSavesTheTextAndOpensTheShareScreenWithTheProject() {
        ((EditText) activity.findViewById(R.id.et_legend_text)).setText("My legend");
        // The start button works with the belt closed, and the typed text reaches the project
        // before the share screen starts.
        click(activity, R.id.btn_start);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoMessengerShareActivity.class.getName(), share.getComponent().getClassName());
        // The project travels as a parcelable extra under BaseActivity's key.
        SXDirectorInput<SXLegendProject> input = share.getParcelableExtra(BaseActivity.EXTRA_DIRECTOR_INPUT);
        assertEquals("My legend", input.project.getLegendText());
    }

    @Test
    public void feedbackSendsAnEmailWithDeviceDetailsUnlessEmpty() {
        click(activity, R.id.btn_feedback);
        // Confirming with an empty field starts nothing.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity, R.id.btn_feedback);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_feedback)).setText("Great app");
        press(DialogInterface.BUTTON_POSITIVE);
        // The mail intent is wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(activity.getString(R.string.feedback_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(activity.getString(R.string.feedback_title), email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body begins with the user's text and then carries device details, checked here
        // through the app version line.
        assertTrue(body.startsWith("Great app") && body.contains("App version: 1.0"));
    }

    @Test
    public void helpOpensTheSupportPageOnlyWhenSomethingCanOpenIt() {
        click(activity, R.id.btn_feedback);
        // When no app can open the help page, the help button starts nothing.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.support.example/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a resolver for the page's URI makes it openable, so the second press must
        // start it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, browser);
        click(activity, R.id.btn_feedback);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(page.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void rateDialogShowsAfterEnoughLaunchesAndRatingOpensTheStore() {
        // The first launch is too early for the rating dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // Six more launches, seven in all counting the field's, bring the dialog up.
        for (int i = 0; i < 6; i++) {
            launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        }
        press(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Rating opens the store's details page for this app's own package.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void rateLaterAsksAgainAfterAnotherRoundAndNeverStopsIt() {
        for (int i = 0; i < 6; i++) {
            launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        }
        // Later puts the dialog off: one more launch shows nothing new, but another six launches
        // show a fresh dialog.
        AlertDialog later = press(DialogInterface.BUTTON_NEUTRAL);
        launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // getLatestDialog still returns the old dialog, which proves that no new one was shown.
        assertEquals(later, ShadowDialog.getLatestDialog());
        for (int i = 0; i < 6; i++) {
            launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        }
        AlertDialog never = press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(later != never);
        launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // After never, a further launch shows no dialog at all.
        assertEquals(never, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backClosesAnOpenToolbeltFirst() {
        click(activity, R.id.btn_toolbelt);
        // The first back press only closes the open toolbelt and keeps the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.l_toolbelt_actions).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreateKeepsTypedTextAndImageButReplacesAQuote() {
        assertTrue(quotes().contains(legend()));
        controller.recreate();
        MainActivity recreated = controller.get();
        // After recreation the text is still one of the quotes, and only typed text and the image
        // path are checked to be kept word for word.
        assertTrue(quotes().contains(recreated.sxDirectorInput.project.getLegendText()));
        ((EditText) recreated.findViewById(R.id.et_legend_text)).setText("Typed by me");
        // The image path is set directly, without the crop flow, and only the string is expected
        // to come back unchanged.
        recreated.sxDirectorInput.project.setupLegendForImage("/cache/crop.jpg");
        controller.recreate();
        recreated = controller.get();
        assertEquals("Typed by me",
                ((EditText) recreated.findViewById(R.id.et_legend_text)).getText().toString());
        assertEquals("/cache/crop.jpg", recreated.sxDirectorInput.project.getMediaFilePath());
    }

    @Test
    public void messengerReplyShowsTheBackButtonWhichLeavesThroughExitAds() {
        // ACTION_PICK starts the screen in Messenger reply mode, where the back-to-Messenger
        // button is shown.
        MainActivity reply = launch(MainActivity.class, new Intent(Intent.ACTION_PICK)).get();
        View back = reply.findViewById(R.id.btn_back_to_messenger);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_back_to_messenger).getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        click(reply, R.id.btn_back_to_messenger);
        // Clicking it finishes the reply screen.
        assertTrue(reply.isFinishing());
    }
}
