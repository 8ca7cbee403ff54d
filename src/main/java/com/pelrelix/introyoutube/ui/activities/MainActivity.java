/*
 * Runs the legend editing screen: the user types legend text, picks, captures or searches for an
 * image, crops it with uCrop, and moves on to the sharing step. The text and media path live in
 * sxDirectorInput.project, which onPause, onRestoreInstanceState, the delete action and the crop
 * handler all read or write. Toolbelt actions arrive through the OnToolbeltActionListener
 * callbacks and launch activities. Their results return through onActivityResult into beginCrop
 * and then handleCrop. photoCaptureURI is set before the camera starts and kept in the instance
 * state because the capture result reads only that field.
 */
package com.pelrelix.introyoutube.ui.activities;

import abdc.a.AdConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTextChanged.Callback;

import com.facebook.appevents.AppEventsLogger;
import com.istore.text.animation.maker.intro.video.maker.R;
import com.istore.text.animation.maker.intro.video.maker.goodgle.ControlCenter;
import com.pelrelix.introyoutube.LegendConfig;
import com.pelrelix.introyoutube.helpers.RateThisAppHelper;
import com.pelrelix.introyoutube.ui.layouts.SquaredFrameLayout;
import com.pelrelix.introyoutube.ui.layouts.ToolbeltLayout;
import com.pelrelix.introyoutube.ui.layouts.ToolbeltLayout.OnToolbeltActionListener;
import com.pelrelix.introyoutube.utils.CommonUtils;
import com.pelrelix.introyoutube.utils.DeviceUtils;
import com.pelrelix.introyoutube.utils.FileUtils;
import com.pelrelix.introyoutube.utils.IntentUtils;
import com.pelrelix.introyoutube.utils.UiUtils;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import timber.log.Timber;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends BaseActivity implements OnToolbeltActionListener {

    /**
     * Gallery and camera request codes. They must differ from each other and from the search and
     * crop codes, since onActivityResult tells results apart only by these values.
     */
    private static final int REQUEST_IMAGE_PICK = 2454;
    private static final int REQUEST_IMAGE_CAPTURE = 2453;
    private static final String EXTRA_PHOTO_CAPTURE_URI = "com.pelrelix.introyoutube.extras.PHOTO_CAPTURE_URI";

    @Bind(R.id.et_legend_text) EditText etLegendText;
    @Bind(R.id.iv_legend_media) ImageView ivLegendMedia;

    @Bind(R.id.btn_back_to_messenger) Button btnStepBack;
    @Bind(R.id.btn_feedback) Button btnFeedback;

    @Bind(R.id.tv_status_text) TextView tvStatusText;

    @Bind(R.id.l_legend_square) SquaredFrameLayout lLegendSquare;
    @Bind(R.id.l_root) RelativeLayout lRoot;
    @Bind(R.id.l_toolbelt) ToolbeltLayout lToolbelt;

    /**
     * Target file for the camera. It is set in onCapturePhotoAction, read when the capture result
     * arrives, and carried across recreation under EXTRA_PHOTO_CAPTURE_URI.
     */
    private Uri photoCaptureURI;

    private static final long ANIM_DURATION_TOPBUTTON = 400L;
    private static final long ANIM_DURATION_CONTENT = 500L;
    private static final long ANIM_DURATION_CONTENT_RESIZE = 400L;
    private static final int ANIM_DURATION_FAB = 400;

    public static final int ANIM_START_DELAY = 300;
    public static final int ANIM_START_DELAY_LONG = 700;

    private static final int VIDEO_DURATION_LIMIT = 6;

    @Override protected void onCreate(Bundle savedInstanceState) {
        ControlCenter.startSDK(MainActivity.this);
        ControlCenter.LoadAndShow(MainActivity.this,"start_app");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views are bound here, so every later step that touches a view field, such as
        // checkReplyFromMessengerApp showing btnStepBack, must come after this call.
        ButterKnife.bind(this);
        checkReplyFromMessengerApp(getIntent());
        setupLegendTextCustomFont();

        // A fresh start gets a random quote. On recreation, onRestoreInstanceState decides the
        // text instead.
        if (savedInstanceState == null) {
            setLegendTextWithRandomQuote();
        }

        lToolbelt.setOnToolbeltActionListener(this);
        setUpPreDrawBindings();

        rateThisAppSetup();
    }

    private void rateThisAppSetup() {
        RateThisAppHelper.onCreate(this);
        RateThisAppHelper.showRateDialogIfNeeded(this);
    }

    private void checkReplyFromMessengerApp(Intent intent) {
        // A launch with ACTION_PICK sets the reply-flow flag and makes the step-back button
        // visible. Any other action leaves both as they were.
        if (Intent.ACTION_PICK.equals(intent.getAction())) {
            Timber.d("Reply from messenger app");
            isFBMessengerReplyFlow = true;
            btnStepBack.setVisibility(View.VISIBLE);
        }
    }

    private void setupLegendTextCustomFont() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Gibson-SemiBold.ttf");
        etLegendText.setTypeface(tf);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The camera may still be open when the activity is recreated; its result reads this uri.
        photoCaptureURI = savedInstanceState.getParcelable(EXTRA_PHOTO_CAPTURE_URI);
        // Saved text is kept only when it is non-empty and not one of the stock quotes. Otherwise
        // a new random quote is drawn, so a restored quote may be swapped for a different one.
        String savedText = sxDirectorInput.project.getLegendText();
        if (savedText != null && !savedText.isEmpty() && !isRandomQuote(savedText)) {
            etLegendText.setText(savedText);
            etLegendText.clearFocus();
        } else {
            setLegendTextWithRandomQuote();
            etLegendText.clearFocus();
        }

        String filePath = sxDirectorInput.project.getMediaFilePath();
        // The preview image is restored only when the project holds a media path.
        if (filePath != null) {
            ivLegendMedia.setImageURI(Uri.parse(String.valueOf(new File(filePath))));
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // The pending capture uri, which may be null, is stored before the base class saves its
        // state.
        outState.putParcelable(EXTRA_PHOTO_CAPTURE_URI, photoCaptureURI);
        super.onSaveInstanceState(outState);
    }

    @OnTextChanged(value = R.id.et_legend_text, callback = Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable editable) {
        // Remaining characters are the limit resource minus the current length. With a limit of 60
        // and 45 characters typed the status shows 15, and it goes negative if the text ever
        // exceeds the limit.
        int charactersLeft = getResources().getInteger(R.integer.max_legend_text_length) - editable.length();
        tvStatusText.setText(String.valueOf(charactersLeft));
    }

    /**
     * Sets a random quote from the string array resource as legend text and saves it
     */
    private void setLegendTextWithRandomQuote() {
        etLegendText.setText(pickRandomQuote());
        saveLegendText();
    }

    /**
     * Writes the field's text into the project unless it is blank. Blank or whitespace-only text
     * is replaced in the field by the project's current text, and the project is left unchanged;
     * for example, leaving only spaces brings back the last saved legend.
     */
    private void saveLegendText() {
        String text = etLegendText.getText().toString();
        if (text.trim().isEmpty()) {
            etLegendText.setText(sxDirectorInput.project.getLegendText());
            etLegendText.clearFocus();
        } else {
            Timber.d("Save text in legend model");
            sxDirectorInput.project.setLegendText(text);
        }
    }

    /**
     * Method for picking random quote from list in resources
     *
     * @return a random quote
     */
    private String pickRandomQuote() {
        String[] quotes = getResources().getStringArray(R.array.quotes_large);
        // nextInt throws IllegalArgumentException for a bound of zero, so the quote array resource
        // must hold at least one entry.
        int rnd = new Random().nextInt(quotes.length);
        return quotes[rnd];
    }

    private boolean isRandomQuote(String text) {
        String[] quotes = getResources().getStringArray(R.array.quotes_large);
        // This is an exact, case-sensitive match against the same array pickRandomQuote draws
        // from, so a quote the user has edited no longer counts as stock.
        return Arrays.asList(quotes).contains(text);
    }

    /**
     * Starts the intro animation once the root layout is about to be drawn
     */
    private void setUpPreDrawBindings() {
        lRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                // Removing the listener first makes the intro run only on the first draw.
                // Returning true lets that draw go ahead.
                lRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                startIntroAnimation();
                return true;
            }
        });
    }

    final void startIntroAnimation() {
        toggleTopButton(btnStepBack, true);

        // The toolbelt starts two offset_vector units below its place and overshoots back in over
        // 400 ms, after the 700 ms delay.
        int offsetVector = getResources().getDimensionPixelOffset(R.dimen.offset_vector) * 2;
        lToolbelt.setTranslationY(offsetVector);
        lToolbelt.animate()
                .translationY(0)
                .setInterpolator(OVERSHOOT_INTERPOLATOR)
                .setStartDelay(ANIM_START_DELAY_LONG)
                .setDuration(ANIM_DURATION_FAB)
                .start();

        // The status text and feedback button rise 30 dp after the shorter 300 ms delay. A
        // ViewPropertyAnimator starts on its own, so no start() call is needed.
        tvStatusText.setTranslationY(UiUtils.dpToPx(30));
        tvStatusText.animate()
                .translationY(0)
                .setDuration(ANIM_DURATION_FAB)
                .setStartDelay(ANIM_START_DELAY);

        btnFeedback.setTranslationY(UiUtils.dpToPx(30));
        btnFeedback.animate()
                .translationY(0)
                .setDuration(ANIM_DURATION_FAB)
                .setStartDelay(ANIM_START_DELAY);

        // The legend square and the text both start a full screen height below and slide up
        // together over 500 ms, after 700 ms.
        lLegendSquare.setTranslationY(UiUtils.getScreenHeight(this));
        lLegendSquare.animate()
                .translationY(0)
                .setInterpolator(DECCELERATE_INTERPOLATOR)
                .setDuration(ANIM_DURATION_CONTENT)
                .setStartDelay(ANIM_START_DELAY_LONG);

        etLegendText.setTranslationY(UiUtils.getScreenHeight(this));
        etLegendText.animate()
                .translationY(0)
                .setInterpolator(DECCELERATE_INTERPOLATOR)
                .setDuration(ANIM_DURATION_CONTENT)
                .setStartDelay(ANIM_START_DELAY_LONG);
    }

    private void toggleTopButton(View button, boolean isShow) {
        // A negative offset places the button above its resting spot. Showing moves it from
        // -offset to 0, and hiding moves it from 0 to -offset.
        int offsetVector = -getResources().getDimensionPixelOffset(R.dimen.offset_vector);
        button.setTranslationY(isShow ? offsetVector : 0);
        button.animate()
                .translationY(isShow ? 0 : offsetVector)
                .setInterpolator(DECCELERATE_INTERPOLATOR)
                .setDuration(ANIM_DURATION_TOPBUTTON)
                .setStartDelay(ANIM_START_DELAY);
    }

    @Override protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        // The ratio is re-read on every resume, so a value changed on another screen applies when
        // the user comes back.
        updateAspectRatioFromPrefs();
    }

    private void updateAspectRatioFromPrefs() {
        String aspect = exportPrefHelper.getAspectRatio();
        // "large" maps to 16:9 and any other value to a square 1:1 frame. beginCrop uses the same
        // mapping, so crops match the preview's shape.
        float[] ratio = aspect.equals("large") ? new float[]{16.0F, 9.0F}
                : new float[]{1.0F, 1.0F};
        lLegendSquare.setRatio(ratio[0], ratio[1]);
    }

    @Override protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        // Saving here keeps the typed text in the project whenever the screen is left or
        // recreated.
        saveLegendText();
    }

    @Override public void onBackPressed() {
        // Back first closes an open toolbelt; only a press with the toolbelt closed leaves the
        // activity.
        if (lToolbelt.isOpened()) {
            lToolbelt.closeToolbelt(true);
        } else {
            super.onBackPressed();
        }
    }

    public void onNextStep() {
        // The text is saved before switching so the next screen reads the current legend.
        saveLegendText();
        startNextActivity(this, VideoMessengerShareActivity.class);
    }

    @OnClick(R.id.l_root) public void rootClick() {
        lToolbelt.closeToolbelt(true);
    }

    @OnClick(R.id.btn_back_to_messenger) public void backToFbMessenger(View view) {
        // Passes this activity to AdConfig.showExitAds; the clicked view is not used.
        AdConfig.showExitAds(MainActivity.this);
    }

    @OnClick(R.id.btn_feedback) public void sendFeedback(View view) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // A typed null parent lets inflate build the view without attaching it, since the dialog
        // adds it through setView.
        final ViewGroup nullParent = null;
        @SuppressLint("InflateParams") final View feedbackView = getLayoutInflater().inflate(R.layout.dialog_send_feedback,
                nullParent);
        final EditText feedbackText = feedbackView.findViewById(R.id.et_feedback);
        dialog.setView(feedbackView);
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.setNeutralButton(R.string.dialog_help_button, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                Intent supportPage = IntentUtils.getViewIntent(Uri.parse("http://help.support.example/"), null);
                // The help intent starts only when some activity can handle it, which avoids
                // ActivityNotFoundException.
                if (supportPage.resolveActivity(getPackageManager()) != null) {
                    startActivity(supportPage);
                }
            }
        });
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                String feedback = feedbackText.getText().toString();
                // Empty feedback sends nothing. Otherwise the body is the text followed by device
                // name, Android version, build, language and app version, formatted through
                // feedback_info.
                if (!feedback.isEmpty()) {
                    String emails = getString(R.string.feedback_email);
                    String title = getString(R.string.feedback_title);
                    String body = feedback + getString(R.string.feedback_info, DeviceUtils.getDeviceName(),
                            DeviceUtils.getAndroidVersion(), DeviceUtils.getBuildName(), DeviceUtils.getLanguage(),
                            DeviceUtils.getAppVersion());
                    CommonUtils.sendEmail(MainActivity.this, emails, title, body);
                }
            }
        });
        dialog.show();
    }

    @Override public void onPickMediaAction() {
    	Log.d("_MyLog:","load_ads_pick_gallery");
    	// Pick an image from the phone gallery
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Only offer files that can be opened as a stream
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The chooser's result returns under REQUEST_IMAGE_PICK and is sent to beginCrop.
        startActivityForResult(Intent.createChooser(intent,
                                            getString(R.string.select_picture)), REQUEST_IMAGE_PICK);
    }

    @Override public void onCapturePhotoAction() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The uri is stored before launch because onActivityResult reads this field, not the
        // returned intent. If no camera app exists, the field still holds the unused uri.
        photoCaptureURI = Uri.fromFile(createCaptureImageFile());
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoCaptureURI);
        try {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // no camera app available, nothing to do
        }
    }

    private File createCaptureImageFile() {
        // The name follows JPEG_yyyyMMdd_HHmmss.jpg in the public Pictures directory. Locale.US
        // keeps the digits ASCII whatever the device language is.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(storageDir, imageFileName + ".jpg");
    }

    @Override public void onSearchAction() {
        Intent intent = new Intent(this, VideoMessengerSearchActivity.class);
        // The search screen gets a cache directory and a date-based file name. Its result is then
        // cropped exactly like a gallery pick.
        intent.putExtra(VideoMessengerSearchActivity.EXTRA_IMAGE_SAVE_DIR_PATH, LegendConfig.getAppCache(this));
        intent.putExtra(VideoMessengerSearchActivity.EXTRA_IMAGE_SAVE_NAME, FileUtils.getDateStringForFileName());
        startActivityForResult(intent, VideoMessengerSearchActivity.REQUEST_CODE);
    }

    @Override public void onDeleteMediaAction() {
        Log.d("_MyLog:","ShowadsDeleteiCOn");
    	// This runs before setupLegendForText, while the project still holds the old media path to
    	// delete.
    	clearPreviousMedia();
        this.ivLegendMedia.setImageDrawable(null);
        sxDirectorInput.project.setupLegendForText();
        setLegendTextWithRandomQuote();
        etLegendText.clearFocus();
    }

    private void clearPreviousMedia() {
        String fileName = sxDirectorInput.project.getMediaFilePath();
        if (fileName != null) {
            // A null path skips deletion, and a failed delete is only logged.
            if (!new File(fileName).delete()) {
                Timber.e("Can't delete %s", fileName);
            }
        }
    }

    @Override public void onStartAction() {
        onNextStep();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("onActivityResult with requestCode %s, resultCode %s, data %s", requestCode, resultCode, data);

        // Successful results are routed by request code. Picks and search results need a data uri,
        // while the camera result relies on photoCaptureURI.
        if (resultCode == Activity.RESULT_OK) {
            // The search result is handled exactly like a gallery pick.
            if (requestCode == REQUEST_IMAGE_PICK
                    || requestCode == VideoMessengerSearchActivity.REQUEST_CODE) {
                Uri imagePath = data.getData();
                if (imagePath != null) {
                    beginCrop(imagePath);
                } else {
                    Toast.makeText(this, R.string.toast_croperror, Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // The photo is registered with the media store, then cropped from the saved
                // capture uri.
                CommonUtils.addFileToMediaStore(this, photoCaptureURI);
                beginCrop(photoCaptureURI);
            } else if (requestCode == com.yalantis.ucrop.UCrop.REQUEST_CROP) {
                handleCrop(data);
            }
        }

        // This is checked apart from RESULT_OK, so a uCrop error is handled whatever request code
        // it comes with.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    private void beginCrop(Uri source) {
        // The crop writes to a fresh random cache file, leaving the source image untouched.
        Uri photoCaptureCache = FileUtils.getRandomCachedFile(this);
        String aspect = exportPrefHelper.getAspectRatio();
        float[] ratio = aspect.equals("large") ? new float[]{16.0F, 9.0F}
                : new float[]{1.0F, 1.0F};
       
        com.yalantis.ucrop.UCrop.Options options_ucrop = new com.yalantis.ucrop.UCrop.Options();
        // The bottom control bar is hidden, and withAspectRatio fixes the crop frame to the same
        // 16:9 or 1:1 the preview uses.
        options_ucrop.setHideBottomControls(true);
        options_ucrop.setStatusBarColor(android.support.v4.content.ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDark));
        options_ucrop.setToolbarWidgetColor(android.support.v4.content.ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
        options_ucrop.setToolbarColor(android.support.v4.content.ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryLight));
        UCrop.of(source, photoCaptureCache)
                .withAspectRatio(ratio[0], ratio[1])
                .withOptions(options_ucrop)
                .start(this);
    }

    private void handleCrop(Intent data) {
        Uri resultUri = UCrop.getOutput(data);
        
        if (resultUri != null) {
            // The previous media file is deleted only once a new crop exists, and only then does
            // the project point at the cropped file's path.
            clearPreviousMedia();
            // Picasso loads the cropped image resized to the view's bounds and center-cropped.
            Picasso.with(this)
                    .load(resultUri)
                    .fit()
                    .centerCrop()
                    .into(ivLegendMedia);
            sxDirectorInput.project.setupLegendForImage(resultUri.getPath());
        } else {
            Toast.makeText(this, R.string.toast_croperror, Toast.LENGTH_LONG).show();
        }
    }

    private void handleCropError(Intent result) {
        // The error is logged when uCrop supplies one; the toast shows either way.
        final Throwable cropError = com.yalantis.ucrop.UCrop.getError(result);
        if (cropError != null) {
            Timber.e(cropError, cropError.getMessage());
        }
        Toast.makeText(this, R.string.toast_croperror, Toast.LENGTH_SHORT).show();
    }

    protected void starttaiomego() {
    }
}
