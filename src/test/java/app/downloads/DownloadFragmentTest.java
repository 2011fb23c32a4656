/*
 * Exercises the download page of HomeActivity end to end on Robolectric. It fills the URL field,
 * presses the check and download buttons, and waits for work done off the main thread to post
 * back. The tests then read the fragment's public fields, the views, toasts and dialogs, the saved
 * file under external storage, and the HistoryDb rows. StubSite is started before each activity is
 * built, and the default time zone is forced to an evening hour and restored afterwards.
 */
package app.downloads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.db.HistoryDb;
import app.model.PostData;
import com.velravik.videodownloadforinsta.Activity.HomeActivity;
import com.velravik.videodownloadforinsta.R;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.StubSite;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
    /**
     * The photo and video post links used throughout. checkLinkFetchesPostAndShowsPreview fixes
     * the caption expected for each.
     */
    static final String PHOTO = "https://www.instagram.com/p/PHOTO1/";
    static final String VIDEO = "https://www.instagram.com/p/VIDEO1/";

    ActivityController<HomeActivity> controller;
    HomeActivity activity;
    DownloadFragment fragment;
    View root;
    /**
     * Captured when the test instance is created, before setUp changes it, so tearDown can restore
     * the JVM-wide default for later tests.
     */
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        StubSite.start();
        // An evening clock, where a 12-hour file name would differ from the 24-hour one.
        int offset = 18 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // offset is 18 minus the UTC hour, ranging from -5 to 18. Values above 14 are not valid
        // zones, so 24 is taken off them. At 02 UTC, for example, 16 becomes -8, giving GMT-8 and
        // a local hour of 18 on the previous day. At 20 UTC it gives GMT-2. Either way the local
        // hour is 18.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // The first page's fragment is found among the activity's fragments. Without one, fragment
        // stays null and every test fails at getView.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadFragment) fragment = (DownloadFragment) f;
        }
        root = fragment.getView();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void pasteFillsTheFieldAndClearEmptiesIt() {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", PHOTO));
        // The paste button copies the clipboard's plain text into enterurl, and the clear button
        // empties it again.
        root.findViewById(R.id.ivPasteURL).performClick();
        assertEquals(PHOTO, text(R.id.enterurl));
        root.findViewById(R.id.ivURLClear).performClick();
        assertEquals("", text(R.id.enterurl));
    }

    @Test
    public void checkLinkFetchesPostAndShowsPreview() throws Exception {
        check(PHOTO);
        // check() has already waited for the caption, title and preview image, so these are the
        // fetched values.
        assertEquals("Sunset over the bay", fragment.caption);
        assertEquals("stub_owner", fragment.title);
        assertFalse(fragment.hasVideo);
        // ivPlayBtn is the Download button, shown once a post is found. play marks a video, so a
        // photo hides it.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivPlayBtn).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.play).getVisibility());
        assertNotNull(fragment.previewImage.getDrawable());

        // A second check on the same fragment must replace the first post's fields, which check()
        // blanks beforehand.
        check(VIDEO);
        assertEquals("Waves at dusk", fragment.caption);
        assertTrue(fragment.hasVideo);
        assertEquals(View.VISIBLE, root.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void downloadPhotoSavesFileAndRowOnce() throws Exception {
        File saved = checkAndDownload(PHOTO, "stubs/site/media/photo1.jpg");
        assertTrue(saved.getName().endsWith(".jpg"));

        // A second download of the same link is refused before anything is written. The folder
        // still holds one file and the table one row.
        root.findViewById(R.id.ivPlayBtn).performClick();
        idle();
        assertEquals("Post Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved.getParentFile().listFiles().length);
        assertEquals(1, new HistoryDb(activity).getPosts().size());

        // Coming back to the Download page resets it.
        activity.viewPager.setCurrentItem(1);
        activity.viewPager.setCurrentItem(0);
        // Runs whatever the page switch posted before the views are read.
        idle();
        assertEquals("", text(R.id.txtpath));
        assertEquals("", text(R.id.enterurl));
        assertEquals(View.GONE, fragment.previewImage.getVisibility());
    }

    @Test
    public void downloadVideoSavesMp4AndResetsOnResume() throws Exception {
        File saved = checkAndDownload(VIDEO, "stubs/site/media/video1.mp4");
        assertTrue(saved.getName().endsWith(".mp4"));

        // Pausing and resuming the activity resets the page just as a page switch does, including
        // hiding the video marker.
        controller.pause().resume();
        idle();
        assertEquals("", text(R.id.txtpath));
        assertEquals("", text(R.id.enterurl));
        assertEquals(View.GONE, root.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void emptyOfflineWrongAndFailedLinksAreRefused() throws Exception {
        View check = root.findViewById(R.id.ivCheckURL), download = root.findViewById(R.id.ivPlayBtn);
        // With the field still empty, check does nothing visible: no dialog, no preview and no
        // Download button.
        check.performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, fragment.previewImage.getVisibility());
        assertEquals(View.GONE, download.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, check refuses with a toast before any dialog opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        fragment.urlInput.setText(PHOTO);
        check.performClick();
        idle();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, download.getVisibility());

        // The network comes back and a real check succeeds, so the Download button is showing
        // again before the next refusal.
        shadowOf(cm).setActiveNetworkInfo(network);
        check(PHOTO);
        // The field now holds a link that is not a post. Download rejects it before creating the
        // folder or writing a row.
        fragment.urlInput.setText("https://www.instagram.com/explore/");
        download.performClick();
        idle();
        assertEquals("Wrong URL", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new HistoryDb(activity).getPosts().size());
        File folder = new File(Environment.getExternalStorageDirectory(), "Instagram Story Downloader");
        assertFalse(folder.exists());

        // A page that can't be fetched takes away the last post's Download button.
        check.performClick();
        // The non-post link is still in the field, so this check goes to it. The toast comes from
        // the background fetch, which is why the test waits for it.
        waitFor(() -> "Post Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, download.getVisibility());

        // A file where the folder belongs makes the save fail: no row and no path.
        assertTrue(folder.createNewFile());
        // The check itself still succeeds; only the save after it fails.
        check(PHOTO);
        download.performClick();
        // The failure toast is posted from the download work, so the test waits for it. txtpath
        // stays empty and no row is written.
        waitFor(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.txtpath));
        assertEquals(0, new HistoryDb(activity).getPosts().size());
    }

    /**
     * Checks a link, downloads it and verifies the result. The file name must start with Insta-
     * plus the local date and 24-hour hour, the file must sit in the app folder, and its bytes
     * must equal the stub media file. Exactly one history row must hold the link, the path and the
     * caption. At 18:40, for example, the prefix ends in -18-, where a 12-hour pattern would give
     * -06-.
     */
    private File checkAndDownload(String link, String media) throws Exception {
        check(link);
        // Taken before the click so the prefix matches the moment the file is named, unless the
        // hour turns over in between.
        String hour = new SimpleDateFormat("yyyy-MM-dd-HH-").format(new Date());
        root.findViewById(R.id.ivPlayBtn).performClick();
        waitFor(() -> text(R.id.txtpath).length() > 0);
        File saved = new File(text(R.id.txtpath));
        assertTrue(saved.getName(), saved.getName().startsWith("Insta-" + hour));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Instagram Story Downloader"), saved.getParentFile());
        assertArrayEquals(Files.readAllBytes(new File(media).toPath()), Files.readAllBytes(saved.toPath()));
        List<PostData> rows = new HistoryDb(activity).getPosts();
        assertEquals(1, rows.size());
        assertEquals(link, rows.get(0).url);
        assertEquals(saved.getPath(), rows.get(0).path);
        assertEquals(fragment.caption, rows.get(0).caption);
        return saved;
    }

    /**
     * Blanks the caption and preview image first so the wait cannot pass on the previous post's
     * values. title is not reset, so it only proves that some title arrived.
     */
    private void check(String link) throws Exception {
        fragment.caption = "";
        fragment.previewImage.setImageDrawable(null);
        fragment.urlInput.setText(link);
        root.findViewById(R.id.ivCheckURL).performClick();
        waitFor(() -> fragment.title != null && fragment.caption.length() > 0
                && fragment.previewImage.getDrawable() != null);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 250 times, 20 ms apart, for about 5 seconds. Each round idles the main looper so
     * results posted from background threads are handled. The final assert fails the test if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Runs every task already due on the main looper without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
