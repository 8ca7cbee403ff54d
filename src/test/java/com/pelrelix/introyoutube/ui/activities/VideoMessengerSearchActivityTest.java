/*
 * Robolectric tests of the photo search screen, run against a local Flickr-style HTTP server
 * started for each test. setUp points FlickrClient at that server through a system property, then
 * reaches the search screen the way a user does: launch MainActivity, tap the toolbelt button,
 * then the search button. tearDown undoes all three. The search helper finishes only after the
 * progress view goes away again, so assertions see the settled grid or toast.
 */
package com.pelrelix.introyoutube.ui.activities;

import static com.pelrelix.introyoutube.Robo.click;
import static com.pelrelix.introyoutube.Robo.launch;
import static com.pelrelix.introyoutube.Robo.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.istore.text.animation.maker.intro.video.maker.R;
import com.pelrelix.introyoutube.Robo;
import com.pelrelix.introyoutube.clients.FlickrClient;
import com.pelrelix.introyoutube.models.FlickrPhotoModel;
import com.sun.net.httpserver.HttpServer;

import flickr.FlickrServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoMessengerSearchActivityTest {

    private HttpServer server;
    private VideoMessengerSearchActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the host property.
        server = FlickrServer.start(0);
        System.setProperty(FlickrClient.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // Going through MainActivity's buttons starts the search screen with the extras the app
        // itself sets; the download test later reads the save directory and name from them.
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        click(main, R.id.btn_toolbelt);
        click(main, R.id.btn_search);
        activity = Robo.next(main, VideoMessengerSearchActivity.class);
        grid = activity.findViewById(R.id.rvFlickrPhotos);
    }

    @After
    public void tearDown() {
        // Activities are destroyed before the server stops and the property is cleared, so nothing
        // left open still uses the host.
        Robo.destroyAll();
        server.stop(0);
        System.clearProperty(FlickrClient.HOST_PROPERTY);
    }

    /**
     * Fires the keyboard's search action on the field. The progress view must already be visible
     * right after the action, because the request runs asynchronously. The helper then waits until
     * the view is GONE, which happens on success and on failure alike.
     */
    private void search(String keyword) throws Exception {
        EditText field = activity.findViewById(R.id.etSearch);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.progress).getVisibility());
        waitFor(() -> activity.findViewById(android.R.id.progress).getVisibility() == View.GONE);
    }

    private void pickFirstPhoto() throws Exception {
        search("red");
        // RecyclerView creates view holders only during layout, so without this measure and layout
        // pass the lookup of position 0 would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 1600);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void searchShowsTheMatchingPhotosOrNoneForAnUnknownWord() throws Exception {
        search("red");
        // On the local server "red" matches two photos. The second search replaces them rather
        // than adding to them, so the count drops from 2 to 0.
        assertEquals(2, grid.getAdapter().getItemCount());
        search("nothinglikethis");
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchFailureOrAFailAnswerShowsTheErrorToast() throws Exception {
        search("");
        assertEquals(activity.getString(R.string.toast_flickr_error), ShadowToast.getTextOfLatestToast());
        // The toast is reset between the two cases, so the second assertion cannot pass on the
        // first case's toast.
        ShadowToast.reset();
        server.stop(0);
        search("red");
        assertEquals(activity.getString(R.string.toast_flickr_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void pickedPhotoIsDownloadedIntoTheGivenFileAndReturned() throws Exception {
        pickFirstPhoto();
        // The download is asynchronous, so the test waits for the activity to finish before it
        // reads the result.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri uri = shadowOf(activity).getResultIntent().getData();
        Intent launched = activity.getIntent();
        assertEquals(new File(launched.getStringExtra(VideoMessengerSearchActivity.EXTRA_IMAGE_SAVE_DIR_PATH),
                launched.getStringExtra(VideoMessengerSearchActivity.EXTRA_IMAGE_SAVE_NAME)).getPath(), uri.getPath());
        assertTrue(new File(uri.getPath()).length() > 0);
    }

    @Test
    public void downloadFailureShowsTheToast() throws Exception {
        // A hand-built photo is passed to onPhotoSelected directly, without any search; the test
        // expects its download to fail.
        FlickrPhotoModel missing = new FlickrPhotoModel();
        missing.id = "404";
        missing.server = "65535";
        activity.onPhotoSelected(missing);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.toast_flickr_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheDownloadDialogDetachesTheHelper() throws Exception {
        pickFirstPhoto();
        ShadowDialog.getLatestDialog().cancel();
        // The sleep and idle let the cancelled background work end and run any posted callbacks
        // before the test checks that no result was set.
        Thread.sleep(500);
        Robo.idle();
        assertTrue(!activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void cancelReturnsCanceled() {
        click(activity, R.id.btCancel);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
