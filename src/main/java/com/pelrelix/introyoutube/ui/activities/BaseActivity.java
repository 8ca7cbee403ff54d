/*
 * Base screen that carries a director input and a Messenger reply-flow flag from one activity to
 * the next. onCreate takes both from the saved-state bundle or, on a fresh start, from the
 * launching intent, then sets the aspect ratio from export preferences. onSaveInstanceState and
 * startNextActivity write the same two values under the same keys that onCreate reads. In the
 * reply flow, the next screen is started for a result, so onActivityResult can hand the returned
 * media back to Messenger.
 */
package com.pelrelix.introyoutube.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.pelrelix.introyoutube.helpers.ExportPreferencesHelper;
import com.stupeflix.androidbridge.models.SXDirectorInput;
import com.stupeflix.androidbridge.models.SXLegendProject;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity {

  /**
   * The same key names are used for intent extras and for saved-state bundle entries.
   */
  protected static final String EXTRA_FB_THREAD_TOKEN = "com.facebook.orca.extra.THREAD_TOKEN";
  protected static final String EXTRA_IS_FB_REPLY_FLOW = "com.facebook.orca.extra.IS_REPLY";
  protected static final String EXTRA_DIRECTOR_INPUT = "com.pelrelix.introyoutube.extras.DIRECTOR_INPUT";

  protected static final int REQUEST_CODE_SHARE_TO_MESSENGER = 1273;
  protected static final int REQUEST_CODE_BACK_TO_FB_MESSENGER = 10;

  /**
   * Shared static interpolator instances that subclasses can reuse for their animations.
   */
  protected static final Interpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
  protected static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
  protected static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator();

  protected SXDirectorInput<SXLegendProject> sxDirectorInput;
  protected boolean isFBMessengerReplyFlow;
  protected ExportPreferencesHelper exportPrefHelper;

  @Override
  public void setContentView(int resId) {
    super.setContentView(resId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Created before initSXLegendModel, which reads the aspect ratio from this helper.
    exportPrefHelper = new ExportPreferencesHelper(this);

    /**
     * Holds App Data from previous Saved state or initializes them
     */
    if (savedInstanceState != null) {
      Timber.d("Load saved app data");
      sxDirectorInput = savedInstanceState.getParcelable(EXTRA_DIRECTOR_INPUT);
      isFBMessengerReplyFlow = savedInstanceState.getBoolean(EXTRA_IS_FB_REPLY_FLOW);
    } else {
      final Intent intent = getIntent();
      sxDirectorInput = intent.getParcelableExtra(EXTRA_DIRECTOR_INPUT);
      // Defaults to false when the extra is absent, so a normal launch is never treated as a reply
      // flow.
      isFBMessengerReplyFlow = intent.getBooleanExtra(EXTRA_IS_FB_REPLY_FLOW, false);
    }

    /**
     * Create/update SXLegendModel
     */
    initSXLegendModel();
  }

  private void initSXLegendModel() {
    // The input is null when neither the bundle nor the intent carried one, so a fresh project is
    // built here.
    if (sxDirectorInput == null) {
      sxDirectorInput = new SXDirectorInput<>(SXLegendProject.class);
    }

    // Overwritten on every create, restored input included, so the current preference always
    // applies.
    sxDirectorInput.parameters.aspect_ratio = exportPrefHelper.getAspectRatio();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putParcelable(EXTRA_DIRECTOR_INPUT, sxDirectorInput);
    outState.putBoolean(EXTRA_IS_FB_REPLY_FLOW, isFBMessengerReplyFlow);
    super.onSaveInstanceState(outState);
  }

  /**
   * Starts an activity while maintaining its state (by passing on the entire {@link com.stupeflix.androidbridge.models.SXDirectorInput}). If
   * we were in a context of a Messenger Thread reply flow, we pass that along etc.
   *
   * @param currentActivity The current activity
   * @param nextActivityClass The next activity class
   */
  public void startNextActivity(Activity currentActivity, Class<?> nextActivityClass) {
    final Intent intent = new Intent(currentActivity, nextActivityClass);

    intent.putExtra(EXTRA_DIRECTOR_INPUT, sxDirectorInput);
    intent.putExtra(EXTRA_IS_FB_REPLY_FLOW, isFBMessengerReplyFlow);
    // Starting for a result with request code 10 sends the final result back to currentActivity's
    // onActivityResult.
    if (isFBMessengerReplyFlow) {
      currentActivity.startActivityForResult(intent, REQUEST_CODE_BACK_TO_FB_MESSENGER);
    } else {
      currentActivity.startActivity(intent);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results other than RESULT_OK, such as a cancel, are ignored.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CODE_BACK_TO_FB_MESSENGER:
          Timber.d("onActivityResult called with REQUEST_CODE_BACK_TO_FB_MESSENGER");
          // Hand the shared media back to the Messenger reply thread
          MessengerUtils.finishShareToMessenger(this,
              ShareToMessengerParams.newBuilder(data.getData(), data.getType()).build());
          // Passing 0 for both animations suppresses the transition.
          overridePendingTransition(0, 0);
          break;
      }
    }
  }
}
