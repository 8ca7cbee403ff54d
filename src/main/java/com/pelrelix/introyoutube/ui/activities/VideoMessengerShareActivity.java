/*
 * Drives the share screen for an animated text project: it plays a live preview of
 * sxDirectorInput, lets the user pick a color and an effect, and exports the result as GIF or MP4
 * to save or share. onCreate wires the views, both picker adapters and an ExportProjectHelper,
 * then waits for SXAndroidBridge installation before asking a Python function for the effect
 * names, which fill the effect picker and enable the share controls. Each save or share action
 * sets flags and starts an export, and the helper's listener callbacks drive the progress UI.
 * exportFinished reads those flags to share the file or show a snackbar, sends analytics, then
 * clears them.
 */
package com.pelrelix.introyoutube.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.istore.text.animation.maker.intro.video.maker.R;
import com.istore.text.animation.maker.intro.video.maker.goodgle.ControlCenter;
import com.pelrelix.introyoutube.helpers.AnalyticsHelper;
import com.pelrelix.introyoutube.helpers.ExportProjectHelper;
import com.pelrelix.introyoutube.ui.adapters.AnimEffectPickerAdapter;
import com.pelrelix.introyoutube.ui.adapters.LegendColorPickerAdapter;
import com.pelrelix.introyoutube.ui.dialogs.SettingsDialogFragment;
import com.pelrelix.introyoutube.ui.layouts.CircularProgressLayout;
import com.pelrelix.introyoutube.ui.layouts.ShareControlsLayout;
import com.pelrelix.introyoutube.ui.notifications.ExportNotification;
import com.pelrelix.introyoutube.utils.ShareUtils;
import com.stupeflix.androidbridge.SXAndroidBridge;
import com.stupeflix.androidbridge.models.SXLegendProject;
import com.stupeflix.androidbridge.python.SXPythonException;
import com.stupeflix.androidbridge.python.SXPythonInterpreter;
import com.stupeflix.androidbridge.widgets.SXPreview;

import timber.log.Timber;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Implements the callbacks of the bridge installation, the export helper, both pickers, the
 * settings dialog and the share footer, so each of those components reports back to this one
 * activity.
 */
public class VideoMessengerShareActivity extends BaseActivity implements SXAndroidBridge.InstallationCallback,
        ExportProjectHelper.Listener, AnimEffectPickerAdapter.OnEffectSelectedListener,
        LegendColorPickerAdapter.OnColorSelectedListener, SettingsDialogFragment.SettingsDialogListener,
        ShareControlsLayout.OnShareActionListener {

    /**
     * Intro fade timing in milliseconds: the preview waits 500 and then fades from transparent to
     * opaque over 400.
     */
    private static final long ANIM_DURATION = 400;
    public static final int ANIM_START_DELAY = 500;
    public static final String ANALYTICS_ACTION_SAVE = "Save";
    public static final String ANALYTICS_ACTION_SHARE = "Share";
    public static final String ANALYTICS_ACTION_SHARE_FBM = "Share FBM";
    /**
     * Passed to Snackbar.make as a custom duration, which keeps the finished-export snackbar on
     * screen for 7000 ms.
     */
    public static final int FINISHED_EXPORT_SNACKBAR_DURATION = 7000;
    public static final int PREMIUM_MESSAGE_DURATION = 10000;

    /**
     * The fields below are filled by ButterKnife.bind in onCreate and nulled by the binder's
     * unbind. They are package-visible so the binder can assign them.
     */
    @Bind(R.id.ll_root)
    LinearLayout lRoot;

    @Bind(R.id.rv_legend_color_picker)
    RecyclerView rvLegendColorPicker;

    @Bind(R.id.rv_effect_picker)
    RecyclerView rvEffectPicker;

    @Bind(R.id.epv_preview)
    SXPreview lPreview;

    @Bind(R.id.cpl_circular_progress)
    CircularProgressLayout lCircularProgress;

    @Bind(R.id.scl_share_controls_footer)
    ShareControlsLayout lShareControls;

    @Bind(R.id.pb_effect_progress)
    ProgressBar pbEffectProgress;

    /**
     * Created in onCreate and set to null in onDestroy. It runs the exports and calls back through
     * ExportProjectHelper.Listener.
     */
    private ExportProjectHelper exportProjectHelper;
    /**
     * Created in setupEffectPicker but attached to its RecyclerView only at the first pre-draw.
     * Its effect list is filled once the Python call returns.
     */
    AnimEffectPickerAdapter effectPickerAdapter;
    LegendColorPickerAdapter legendColorPickerAdapter;
    /**
     * Id returned by SXPythonInterpreter.executeFunction, kept so onDestroy can cancel the
     * effect-name call.
     */
    private String pyCallIdentifier;
    /**
     * Action flags: each save or share handler sets one or two of these before starting an export.
     * exportFinished, dispatchExportToAnalytics and shareGIF read them, and resetActionFlags
     * clears all three after a finish, an error or a cancel.
     */
    private boolean saveToFileSelected;
    private boolean shareSelected;
    private boolean fbMessengerShareSelected;
    /**
     * Captured in exportStarted, so analytics reports the aspect ratio and effect that were
     * exported even if the user changes them before the export finishes.
     */
    private String exportAspectRatio;
    private String exportEffect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //ACTIVATE ADS
        ControlCenter.LoadAndShow(this, "ads_videoshare_activity");

        super.onCreate(savedInstanceState);

        // Order matters here: the helper is created and its listener registered, the views are
        // bound, and only then is the helper bound. This way any callback that follows can use the
        // bound view fields.
        setupExportProjectHelper();
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        exportProjectHelper.bind();

        // A random color is chosen only on a fresh start. When the activity is recreated from
        // saved state, the project keeps its current color.
        if (savedInstanceState == null) {
            // Pick a random color
            int randomColorIndex = new Random().nextInt(7);
            sxDirectorInput.project.color = SXLegendProject.COLORS[randomColorIndex].name;
        }

        // The pickers and the share controls are set up before installation is awaited. As a
        // result, the controls start disabled and the pickers show the project's current effect
        // and color.
        setupEffectPicker();
        setupLegendColorPicker();
        setUpPreDrawBindings();
        setupShareControls();
        // Registers for onSXDataInstalled, which starts the effect-name lookup.
        SXAndroidBridge.notifyWhenInstalled(this);
        startScene();
    }

    private void setupExportProjectHelper() {
        exportProjectHelper = new ExportProjectHelper();
        exportProjectHelper.registerListener(this);
    }

    private void setupEffectPicker() {
        effectPickerAdapter = new AnimEffectPickerAdapter();
        // The selection comes from the project's effect index before any effects exist;
        // onThemeEffectsRetrieved fills the list later.
        effectPickerAdapter.setSelection(sxDirectorInput.project.effect);
        effectPickerAdapter.setOnEffectSelectedListener(this);
        // Horizontal list; with the item animator removed, selection changes redraw without item
        // animations.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvEffectPicker.setLayoutManager(llm);
        rvEffectPicker.setHasFixedSize(true);
        rvEffectPicker.setItemAnimator(null);
    }

    private void setupLegendColorPicker() {

        // Every entry of SXLegendProject.COLORS becomes a choice, with the project's current color
        // name preselected.
        List<SXLegendProject.LegendColor> colors = Arrays.asList(SXLegendProject.COLORS);
        legendColorPickerAdapter = new LegendColorPickerAdapter(colors);
        legendColorPickerAdapter.setSelection(sxDirectorInput.project.color);
        legendColorPickerAdapter.setOnColorSelectedListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvLegendColorPicker.setLayoutManager(llm);
        rvLegendColorPicker.setHasFixedSize(true);
        rvLegendColorPicker.setItemAnimator(null);

    }

    private void setUpPreDrawBindings() {
        final ViewTreeObserver observer = lRoot.getViewTreeObserver();
        // The listener removes itself on the first pre-draw, so the intro animation and the
        // adapter attachment happen once, after layout has run.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                lRoot.getViewTreeObserver().removeOnPreDrawListener(this);

                startIntroAnimation();

                // The adapters are set only once the layout is about to be drawn
                rvLegendColorPicker.setAdapter(legendColorPickerAdapter); // COLOR THEMES
                rvEffectPicker.setAdapter(effectPickerAdapter); // ANIMATED THEMES

                // Returning true lets that first frame draw.
                return true;
            }
        });
    }

    final void startIntroAnimation() {
        // Alpha is set to zero first, so the delayed fade always starts from invisible.
        lPreview.setAlpha(0);
        lPreview.animate().alpha(1).setStartDelay(ANIM_START_DELAY).setDuration(ANIM_DURATION).setInterpolator(DECCELERATE_INTERPOLATOR);
    }

    private void setupShareControls() {
        // Disabled until onThemeEffectsRetrieved enables them.
        lShareControls.setEnabled(false);
        lShareControls.setOnShareActionListener(this);
        // In the reply flow, the footer is switched to its FB Messenger-only mode.
        if (isFBMessengerReplyFlow) {
            lShareControls.setFbMessengerOnlyMode();
        }
    }

    @Override
    public void onSXDataInstalled() {
        // Fetch the available text effect names for the current input
        final String inputJson = sxDirectorInput.toJson();
        // Passes the project JSON as the single argument to get_text_effect_names in
        // director.api.mobile. The returned id is stored for cancellation in onDestroy.
        pyCallIdentifier = SXPythonInterpreter.executeFunction(
                "get_text_effect_names", "director.api.mobile", new String[]{inputJson},
                new SXPythonInterpreter.Listener() {
                    @Override
                    public void onSuccess(String callback, String result) {
                        // Both callbacks move their work onto the UI thread with runOnUiThread
                        // before touching any view.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onThemeEffectsRetrieved(result);
                            }
                        });
                    }

                    @Override
                    public void onError(String callback, String error) {
                        // On error the share controls stay disabled, since only the success path
                        // enables them; the progress bar hides and a toast tells of the error.
                        Timber.e(new SXPythonException(inputJson, error.split("\n")),
                                "Error during get_text_effect_names");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pbEffectProgress.setVisibility(View.GONE);
                                Toast.makeText(VideoMessengerShareActivity.this, R.string.toast_effects_error,
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
    }

    /**
     * Expects a JSON array of strings; for example, ["a","b"] becomes a two-element array for the
     * picker.
     */
    final void onThemeEffectsRetrieved(String json) {
        String[] effects = new Gson().fromJson(json, String[].class); // parse the effect name list
        effectPickerAdapter.setEffects(effects); // Fill the picker with the effects
        pbEffectProgress.setVisibility(View.GONE); // Hide progress bar
        lShareControls.setEnabled(true); // Enable the share controls
    }

    private void startScene() {
        // The progress animation is set before load, so it is in place as soon as loading starts.
        lPreview.setProgressAnimation(R.raw.status_progress_anim);
        lPreview.load(sxDirectorInput);
    }

    @Override
    public void onColorSelected(SXLegendProject.LegendColor color) {
        Timber.d("Color \"%s\" selected", color.name); // showing log on console for check color code of the selected theme
        // Changes the shared project input, which later preview loads and exports both read.
        sxDirectorInput.project.color = color.name;
        reloadPreview(false); // load prewview when selecting color theme
    }

    @Override
    public void onEffectSelected(int position) {
        Timber.d("Effect \"%d\" selected", position); // showing log on console for check order id code of the selected theme
        // Effect changes force a full reload, unlike color changes, which pass false.
        sxDirectorInput.project.effect = position;
        reloadPreview(true);  // load prewview when selecting theme tempate
    }

    /**
     * This method is called to reset the player after performing an action (color
     * picker, effect picker, aspect ratio change).
     */
    private void reloadPreview(boolean forceReload) {
        lPreview.load(sxDirectorInput, forceReload); // reload preview with new selected theme color
        // Runs after every project change, so the helper's saved path is reset whenever the input
        // no longer matches the last export.
        exportProjectHelper.resetSavedPath();
    }

    @Override
    public void onBackPressed() {
        // While an export runs, Back cancels the export instead of leaving the screen.
        if (exportProjectHelper.isExportRunning()) {
            onCancelExportAction();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        lPreview.start();
        // Restores the progress or share UI without animation to match whether the helper is still
        // exporting. For example, on returning mid-export, the progress controls show at once.
        setExportingUI(exportProjectHelper.isExportRunning(), false);
    }

    @Override
    protected void onPause() {
        lPreview.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SXPythonInterpreter.cancelCall(pyCallIdentifier);
        // The helper is unbound and its listener cleared, so later export callbacks no longer
        // reach this activity.
        exportProjectHelper.unbind();
        if (exportProjectHelper != null) {
            exportProjectHelper.clearListener();
            exportProjectHelper = null;
        }
    }

    @OnClick(R.id.epv_preview)
    public void onPreviewClick(View v) {
        lPreview.togglePause();
    }

    @OnClick(R.id.ib_tune)
    public void onTuneAction() {
        SettingsDialogFragment dialog = new SettingsDialogFragment();
        // The preview stays paused while the dialog is open; onSettingsDialogDismissed restarts
        // it.
        dialog.show(getSupportFragmentManager(), "tune");
        lPreview.pause();
    }

    @Override
    public void onSettingsDialogDismissed(SettingsDialogFragment dialog) {
        lPreview.start();
        // The aspect ratio is always copied back, but the preview reloads only when the dialog
        // reports a change.
        sxDirectorInput.parameters.aspect_ratio = dialog.getSelectedAspectRatio(); // export video size
        // Reload the preview only if the aspect ratio changed
        if (dialog.didChangeAspectRatio()) {
            reloadPreview(false);
        }
    }

    @Override
    public void onFbMessengerShareAction() {

        ControlCenter.LoadAndShow(this, "start_app"); // ADS
        // A Messenger share counts as a share too. Both shareSelected and fbMessengerShareSelected
        // are set, and dispatchExportToAnalytics and shareGIF check both.
        shareSelected = true;
        fbMessengerShareSelected = true;
        exportProjectHelper.startGIFExport(this, sxDirectorInput);
    }

    @Override
    public void onSaveAsGifAction() {

        ControlCenter.LoadAndShow(this, "start_app"); // ADS
        // Save and share handlers differ only in the flag they set and the helper method they
        // call. MP4 exports also pass the quality from exportPrefHelper.
        saveToFileSelected = true;
        exportProjectHelper.startGIFExport(this, sxDirectorInput);
    }

    @Override
    public void onSaveAsMp4Action() {

        ControlCenter.LoadAndShow(this, "start_app"); // ADS
        saveToFileSelected = true;
        exportProjectHelper.startMP4Export(this, sxDirectorInput, exportPrefHelper.getQuality());
    }

    @Override
    public void onShareAsGifAction() {

        ControlCenter.LoadAndShow(this, "start_app"); // ADS
        shareSelected = true;
        exportProjectHelper.startGIFExport(this, sxDirectorInput);
    }

    @Override
    public void onShareAsMp4Action() {

        ControlCenter.LoadAndShow(this, "start_app"); // ADS
        shareSelected = true;
        exportProjectHelper.startMP4Export(this, sxDirectorInput, exportPrefHelper.getQuality());
    }

    @OnClick(R.id.btn_cancel_export)
    public void onCancelExportAction() {
        // Cancelling restores the share controls and clears the flags, so no later exportFinished
        // can share or save for this action.
        exportProjectHelper.cancelExport(this);
        setExportingUI(false);
        resetActionFlags();
    }

    @Override
    public void exportStarted(String format, int quality) {
        // Progress is reset, and the label is built from export_progress with format and quality,
        // for example "mp4" and 2.
        lCircularProgress.clearExportProgress();
        lCircularProgress.updateExportProgressText(
                getString(R.string.export_progress, format, quality));
        setExportingUI(true);
        // exportFor is 0 for saves and 1 otherwise: saveToFileSelected true gives 0, and a share
        // gives 1.
        ExportNotification.exportFor = !saveToFileSelected ? 1 : 0;
        exportAspectRatio = sxDirectorInput.parameters.aspect_ratio;
        exportEffect = effectPickerAdapter.getCurrentMarketingEffectName();
    }

    @Override
    public void exportProgress(int progress) {
        lCircularProgress.setProgress(progress);
    }

    @Override
    public void exportFinished(final String savedPath, final String format, int quality) {
        setExportingUI(false);
        // Share takes priority over save. With neither flag set, nothing is shown, and analytics
        // then sends nothing.
        if (shareSelected) {
            shareContent(savedPath, format);
        } else if (saveToFileSelected) {
            showFinishedSnackBar(savedPath, format, quality);
        }
        // Analytics must run before resetActionFlags because it reads the flags to choose the
        // action.
        dispatchExportToAnalytics(format, quality);
        resetActionFlags();
    }

    @Override
    public void exportError() {
        Toast.makeText(this, getString(R.string.toast_export_error), Toast.LENGTH_LONG).show();
        setExportingUI(false);
        resetActionFlags();
    }

    private void dispatchExportToAnalytics(String format, int quality) {

        String action = null;
        // The Messenger case is tested first because it also sets shareSelected. For example,
        // shareSelected true with fbMessengerShareSelected false gives Share.
        if (shareSelected && fbMessengerShareSelected) {
            action = ANALYTICS_ACTION_SHARE_FBM;
        } else if (shareSelected) {
            action = ANALYTICS_ACTION_SHARE;
        } else if (saveToFileSelected) {
            action = ANALYTICS_ACTION_SAVE;
        }
        if (action != null) {
            AnalyticsHelper.sendExportEvent(action, format, exportAspectRatio, exportEffect,
                    String.valueOf(quality));
        }
    }

    private void resetActionFlags() {
        saveToFileSelected = false;
        shareSelected = false;
        fbMessengerShareSelected = false;
    }

    private void setExportingUI(boolean isExporting) {
        // The single-argument form always animates.
        setExportingUI(isExporting, true);
    }

    private void setExportingUI(boolean isExporting, boolean animate) {
        lCircularProgress.showExportProgressControls(isExporting);

        // Exporting hides the footer, seeks the preview to 4000 and pauses it. Stopping shows the
        // footer again and resumes playback.
        if (isExporting) {
            lShareControls.hideControls(animate);
            lPreview.seekTo(4000);
            lPreview.pause();
        } else {
            lShareControls.showControls(animate);
            lPreview.start();
        }
    }

    private void shareContent(final String savedPath, String format) {
        // The export notification is cancelled before sharing. A format other than gif or mp4
        // matches no case and shares nothing.
        ExportNotification.cancel(this, ExportNotification.NOTIFICATION_ID);
        switch (format) {
            case "gif":
                shareGIF(savedPath);
                break;
            case "mp4":
                shareMP4(savedPath);
                break;
        }
    }

    private void shareGIF(String savedPath) {
        // FileProvider turns the file path into a content Uri under the
        // com.pelrelix.introyoutube.files authority, which lets the receiving app read the file.
        Uri videoUri = FileProvider.getUriForFile(this, "com.pelrelix.introyoutube.files", new File(savedPath));
        // Only GIFs can take the Messenger path; MP4 shares always use the generic chooser.
        if (fbMessengerShareSelected) {
            startShareIntentForFBMessenger(videoUri, "image/gif");
        } else {
            ShareUtils.startShareIntent(this, videoUri, "image/gif", getString(R.string.share_chooser_title));
        }
    }

    private void startShareIntentForFBMessenger(Uri videoUri, String mimeType) {
        Timber.d("Share a %s at %s to FB Messenger", mimeType, videoUri);
        ShareUtils.shareToFBMessenger(this, videoUri, mimeType, REQUEST_CODE_SHARE_TO_MESSENGER,
                isFBMessengerReplyFlow);
    }

    private void shareMP4(String savedPath) {
        Uri videoUri = FileProvider.getUriForFile(this, "com.pelrelix.introyoutube.files", new File(savedPath));
        ShareUtils.startShareIntent(this, videoUri, "video/mp4", getString(R.string.share_chooser_title));
    }

    private void showFinishedSnackBar(final String savedPath, final String format, int quality) {
        // The label fills export_saved with format and quality. The snackbar's action reopens the
        // saved file.
        String formatLabel = getString(R.string.export_saved, format, quality);
        Snackbar.make(lRoot, formatLabel, FINISHED_EXPORT_SNACKBAR_DURATION)
                .setAction(R.string.export_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action cancels the export notification, then opens the file
                        // according to its format. Any other format opens nothing.
                        ExportNotification.cancel(VideoMessengerShareActivity.this,
                                ExportNotification.NOTIFICATION_ID);
                        switch (format) {
                            case "gif":
                                viewGIF(savedPath);
                                break;
                            case "mp4":
                                viewMP4(savedPath);
                                break;
                        }
                    }
                }).show();
    }

    final void viewGIF(String savedPath) {
        // Builds the same FileProvider Uri as sharing, but opens it with a view intent instead of
        // a share intent.
        Uri videoUri = FileProvider.getUriForFile(this, "com.pelrelix.introyoutube.files", new File(savedPath));
        ShareUtils.startViewIntent(this, videoUri, "image/gif");
    }

    final void viewMP4(String savedPath) {
        Uri videoUri = FileProvider.getUriForFile(this, "com.pelrelix.introyoutube.files", new File(savedPath));
        ShareUtils.startViewIntent(this, videoUri, "video/mp4");
    }

    protected void starttaiomego(){
    }

}
