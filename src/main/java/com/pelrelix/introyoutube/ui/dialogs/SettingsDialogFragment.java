/*
 * Shows a dialog where the user picks an export aspect ratio ("large" or "square") and a quality
 * (512, 720 or 1080), and saves each change at once through ExportPreferencesHelper.
 * onCreateDialog inflates the layout and binds the views. setupChoices then loads the stored
 * values, checks the matching buttons and attaches the change listener last. On dismiss, the
 * hosting activity, which onAttach requires to implement SettingsDialogListener, is notified and
 * can read the selections and whether the aspect ratio changed.
 */
package com.pelrelix.introyoutube.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelrelix.introyoutube.R;
import com.pelrelix.introyoutube.helpers.ExportPreferencesHelper;

public class SettingsDialogFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener{
    SettingsDialogListener listener;

    ExportPreferencesHelper exportPreferencesWrapper;

    @Bind(R.id.rg_aspect_ratio) RadioGroup rgAspectRatio;
    @Bind(R.id.rg_quality) RadioGroup rgQuality;

    @Bind(R.id.rb_large) RadioButton rbLarge;
    @Bind(R.id.rb_square) RadioButton rbSquare;

    @Bind(R.id.rb_512p) RadioButton rb512p;
    @Bind(R.id.rb_720p) RadioButton rb720p;
    @Bind(R.id.rb_1080p) RadioButton rb1080p;

    @Bind(R.id.tv_video_export_only) TextView tvVideoExportOnly;

    /**
     * The selected values track the latest choice, and the saved ones keep what was loaded when
     * the dialog opened, for didChangeAspectRatio to compare.
     */
    String selectedAspectRatio;
    int selectedQuality;

    private String savedAspectRatio;
    private int savedQuality;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        exportPreferencesWrapper = new ExportPreferencesHelper(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.dialog_settings, null);

        // Binding has to come before setupChoices, which uses the bound buttons.
        ButterKnife.bind(this, dialogView);
        setupChoices();
        return buildSettingsDialog(activity, dialogView);
    }

    private void setupChoices(){
        savedAspectRatio = selectedAspectRatio = exportPreferencesWrapper.getAspectRatio();

        // Any other stored string leaves neither aspect-ratio button checked.
        if(savedAspectRatio.equals("large")) {
            rbLarge.setChecked(true);
        } else if(savedAspectRatio.equals("square")) {
            rbSquare.setChecked(true);
        }

        savedQuality = selectedQuality = exportPreferencesWrapper.getQuality();

        // Any other stored quality leaves no quality button checked, but it still decides the
        // label's visibility below.
        if(savedQuality == 512){
            rb512p.setChecked(true);
        } else if(savedQuality == 720){
            rb720p.setChecked(true);
        } else if(savedQuality == 1080){
            rb1080p.setChecked(true);
        }
        manageVideoExportOnlyVisibility(savedQuality);

        // Each button's tag holds its preference value, which the adjust methods read back, so the
        // tag types must match their casts: String for aspect ratio, Integer for quality.
        rbLarge.setTag("large");
        rbSquare.setTag("square");

        rb512p.setTag(512);
        rb720p.setTag(720);
        rb1080p.setTag(1080);

        // Listeners are attached only after the setChecked calls above, so loading the stored
        // values does not write them back as changes.
        rgAspectRatio.setOnCheckedChangeListener(this);
        rgQuality.setOnCheckedChangeListener(this);
    }

    private Dialog buildSettingsDialog(Activity activity, View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choices are already saved as they are made, so OK only dismisses, which leads to
                // onDismiss and the listener callback.
                dismiss();
            }
        });
        return builder.create();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves both groups, and the group's id picks which preference to update.
        switch (group.getId()){
            case R.id.rg_aspect_ratio:
                adjustAspectRatio(group, checkedId);
                break;
            case R.id.rg_quality:
                adjustQuality(group, checkedId);
                break;
        }
    }

    private void adjustQuality(RadioGroup radioGroup, int groupItemId){
        View quality = radioGroup.findViewById(groupItemId);
        // The Integer tag set in setupChoices is unboxed here; for example, checking rb720p stores
        // 720 and shows the video-only label.
        selectedQuality = (int) quality.getTag();
        exportPreferencesWrapper.setQuality(selectedQuality);
        manageVideoExportOnlyVisibility(selectedQuality);
    }

    private void adjustAspectRatio(RadioGroup radioGroup, int selectedGroupItemId){
        View aspectRatio = radioGroup.findViewById(selectedGroupItemId);

        selectedAspectRatio = (String) aspectRatio.getTag();
        exportPreferencesWrapper.setAspectRatio(selectedAspectRatio);
    }

    private void manageVideoExportOnlyVisibility(int quality) {
        // For example, 512 hides the label while 720 and 1080 show it; INVISIBLE keeps the label's
        // space in the layout.
        boolean isHighQuality = (quality > 512);
        tvVideoExportOnly.setVisibility(isHighQuality ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is set in onAttach, and the host is notified before the fragment's own
        // dismissal handling runs.
        listener.onSettingsDialogDismissed(this);
        super.onDismiss(dialog);
    }

    public String getSelectedAspectRatio(){
        return selectedAspectRatio;
    }

    public int getSelectedQuality(){
        return selectedQuality;
    }

    /**
     * True when the current choice differs from the value loaded at open; switching away and back
     * again counts as unchanged.
     */
    public boolean didChangeAspectRatio(){
        return !savedAspectRatio.equals(selectedAspectRatio);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at attach, with a message that
            // names the activity.
            listener = (SettingsDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SettingsDialogListener");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references once the dialog's view is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * Implemented by the hosting activity, which is cast to this type in onAttach.
     */
    public interface SettingsDialogListener {
        void onSettingsDialogDismissed(SettingsDialogFragment dialog);
    }
}
