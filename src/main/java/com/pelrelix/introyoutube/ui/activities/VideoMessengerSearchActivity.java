/*
 * Lets the user search Flickr by keyword, shows the hits in a grid, downloads the tapped photo and
 * hands the saved file back to the caller. A search starts from the keyboard's search action and
 * shows an animated progress view. Results come back as Otto bus events, which this activity
 * receives only between onResume and onPause. Picking a photo starts a DownloadImageHelper behind
 * a cancelable progress dialog; on success the file Uri is returned with RESULT_OK, and the cancel
 * button returns RESULT_CANCELED.
 */
package com.pelrelix.introyoutube.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.istore.text.animation.maker.intro.video.maker.R;
import com.pelrelix.introyoutube.LegendConfig;
import com.pelrelix.introyoutube.clients.FlickrClient;
import com.pelrelix.introyoutube.events.FlickrClientBus;
import com.pelrelix.introyoutube.helpers.DownloadImageHelper;
import com.pelrelix.introyoutube.models.FlickrPhotoModel;
import com.pelrelix.introyoutube.services.ExportService;
import com.pelrelix.introyoutube.ui.adapters.FlickrPhotoAdapter;
import com.pelrelix.introyoutube.utils.FileUtils;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

import java.io.File;
import java.util.List;

public class VideoMessengerSearchActivity extends AppCompatActivity
        implements DownloadImageHelper.Listener, FlickrPhotoAdapter.OnPhotoSelected {

    public static final int REQUEST_CODE = 0x015c;

    public static final String EXTRA_IMAGE_SAVE_DIR_PATH
            = "com.pelrelix.introyoutube.extras.IMAGE_SAVE_DIR_PATH";
    public static final String EXTRA_IMAGE_SAVE_NAME
            = "com.pelrelix.introyoutube.extras.IMAGE_SAVE_NAME";

    private static final int COLUMN_COUNT = 3;

    @Bind(R.id.rvFlickrPhotos) RecyclerView rvFlickrPhotos;
    @Bind(R.id.etSearch) EditText etSearch;
    @Bind(R.id.lSearchBox) LinearLayout lSearchBoxContainer;
    @Bind(R.id.l_root) RelativeLayout lRoot;
    @Bind(android.R.id.progress) View progressView;
    @Bind(R.id.btCancel) Button btCancel;

    private FlickrPhotoAdapter flickrPhotoAdapter;

    private Animation progressAnimation;

    private String dirPath;
    private String filename;
    private ProgressDialog progressDialog;
    DownloadImageHelper downloadImageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Log.d("_MyLog:", "load_and_show_search_flickr");
        ButterKnife.bind(this);

        // Both save defaults apply only when the launching intent carries an extras bundle;
        // without one, dirPath and filename keep their unset values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dirPath = extras.getString(EXTRA_IMAGE_SAVE_DIR_PATH, LegendConfig.getAppCache(this));
            filename = extras.getString(EXTRA_IMAGE_SAVE_NAME, FileUtils.getDateStringForFileName());
        }

        progressAnimation = AnimationUtils.loadAnimation(this, R.anim.search_progress);

        setUpFlickrPhotosList();
        setUpSearchBox();
    }

    private void setUpFlickrPhotosList() {
        // The last argument turns on reverse layout, so the grid fills from the bottom edge
        // upward.
        final GridLayoutManager manager = new GridLayoutManager(this, COLUMN_COUNT,
                GridLayoutManager.VERTICAL, true);
        rvFlickrPhotos.setLayoutManager(manager);
        rvFlickrPhotos.setHasFixedSize(true);

        flickrPhotoAdapter = new FlickrPhotoAdapter();
        flickrPhotoAdapter.setOnPhotoSelectedListener(this);
        rvFlickrPhotos.setAdapter(flickrPhotoAdapter);
    }

    private void setUpSearchBox() {

        etSearch.requestFocus();

        //Search on keyboard search press
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action starts a query; other editor actions are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = etSearch.getText().toString();
                    performSearch(keyword);
                }
                // Returning false leaves the editor action unconsumed, so the system's default
                // handling still runs after the search starts.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the @Subscribe handlers from
        // touching the UI while the activity is not in the foreground.
        FlickrClientBus.getInstance().register(this);

        // Log export service status
        Timber.d("ExportService running: %s", ExportService.isRunning);
    }

    @Override
    protected void onPause() {
        FlickrClientBus.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling the dialog also runs its cancel listener, which detaches this activity from
        // the helper, so a download that finishes after onStop does not reach onDLImageSuccess.
        cancelDownloadProgress();
    }

    /**
     * Nothing is returned here; the progress view stays visible until flickrSuccess or flickrError
     * hides it.
     */
    final void performSearch(String word) {
        showProgress();
        FlickrClient.getInstance().doFlickrSearch(word, 1, 42);
    }

    @Subscribe
    public void flickrSuccess(FlickrClientBus.FlickrSuccessEvent event) {
        hideProgress();
        List<FlickrPhotoModel> photos = event.flickrPhotoSearchResponse.photos.photo;
        // If the response has no photo list, progress is hidden but the grid keeps its earlier
        // contents.
        if(photos != null) {
            Timber.d("Successfully get flickr photos list");
            updateFlickrData(photos);
        }
    }

    @Subscribe
    public void flickrError(FlickrClientBus.FlickrFailureEvent event) {
        hideProgress();
        Timber.e("Flickr client error: %s", event.error.getMessage());
        Toast.makeText(this, getString(R.string.toast_flickr_error), Toast.LENGTH_LONG).show();
    }

    private void updateFlickrData(List<FlickrPhotoModel> flickrPhotos) {
        // The adapter gets the new list and a full data-set change, so the whole grid redraws.
        flickrPhotoAdapter.setFlickrPhotos(flickrPhotos);
        flickrPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoSelected(FlickrPhotoModel photoModel) {
        final String url = photoModel.getPhotoUrlDefaultSize();
        Timber.d("Photo selected, url: %s", url);
        startImageDownload(url);
    }

    private void startImageDownload(String url) {
        showDownloadProgress();
        // A new helper is made for each pick, and the dialog's cancel listener acts on whichever
        // helper was created last.
        downloadImageHelper = new DownloadImageHelper();
        downloadImageHelper.registerListener(this);
        downloadImageHelper.downloadImageAndSave(this, url, dirPath, filename);
    }

    @Override
    public void onDLImageSuccess(File thumbnail) {
        // The dialog is closed before finishing; Dialog.cancel also fires the cancel listener,
        // which clears the helper's listener.
        cancelDownloadProgress();
        setResultAndFinish(thumbnail);
    }

    @Override
    public void onDLImageError(String message) {
        cancelDownloadProgress();
        Timber.e(message);
        Toast.makeText(this, R.string.toast_flickr_error, Toast.LENGTH_LONG).show();
    }

    private void setResultAndFinish(File file) {
        final Intent intent = new Intent();
        // The caller reads the saved image from the result intent's data as a file Uri.
        intent.setData(Uri.fromFile(file));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showDownloadProgress() {
        // The arguments make the dialog indeterminate and cancelable, so the back key can dismiss
        // it; cancelling stops callbacks but not necessarily the download itself.
        progressDialog = ProgressDialog.show(this,
                null,
                getString(R.string.dialog_downloading),
                true, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        downloadImageHelper.clearListener();
                    }
                });
    }

    private void cancelDownloadProgress() {
        // Nulling the field after cancel makes repeated calls harmless, such as from onStop after
        // a completed download.
        if(progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    private void showProgress() {
        // The null check skips the progress animation when the view reference is not set.
        if(progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            progressView.startAnimation(progressAnimation);
        }
    }

    private void hideProgress() {
        if(progressView != null) {
            progressView.clearAnimation();
            progressView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btCancel)
    public void cancel() {
        // Finishes with no result intent, so the caller gets RESULT_CANCELED and no data.
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void starttaiomego(){

    }
}
