/*
 * Tests the history pages of HomeActivity against real files. Each test may copy stub media into
 * the download folder with chosen modification times and add matching HistoryDb rows. It then
 * builds a fresh HomeActivity, selects the second tab, and reaches the image and video lists
 * inside DownloadTabsFragment. Helpers read or click views in list rows and follow the activities
 * that get started. The tests cover list order and empty pages, page switching, previews, sharing,
 * the options sheet and deletion.
 */
package app.ui;

import static android.content.DialogInterface.*;
import static android.content.Intent.*;
import static android.view.View.*;
import static com.velravik.videodownloadforinsta.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import app.db.HistoryDb;
import app.downloads.*;
import app.model.PostData;
import com.velravik.videodownloadforinsta.Activity.*;
import com.velravik.videodownloadforinsta.R;
import java.io.File;
import java.nio.file.*;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import testsupport.StubSite;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * The shared application context, used for the database, the package manager and the
     * clipboard.
     */
    Context app = RuntimeEnvironment.getApplication();
    File dir, oldJpg, newJpg, mp4;
    HomeActivity home;
    DownloadTabsFragment tabs;
    RecyclerView imgs, vids;

    @Before
    public void setUp() throws Exception {
        StubSite.start();
        // FileProvider's static root cache would keep an earlier test's storage dir.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        (dir = new File(Environment.getExternalStorageDirectory(), "Instagram Story Downloader")).mkdirs();
    }

    /**
     * Copies the stub file of the same name and dates it a number of days after the epoch. 19000
     * days is 1,641,600,000,000 ms and 20000 days is 1,728,000,000,000 ms, so video1.jpg is newer
     * than photo1.jpg.
     */
    File put(String name, long days) throws Exception {
        File f = new File(dir, name);
        Files.copy(Path.of("stubs/site/media", name), f.toPath());
        f.setLastModified(days * 86_400_000L);
        return f;
    }

    /**
     * With files true, it adds three files and one row for each, with ids 1 to 3, before the
     * activity exists, so the pages list them on first load. Each call builds a new activity and
     * rebinds imgs and vids, so a second call in the same test reads the new pages.
     */
    void open(boolean files) throws Exception {
        if (files) {
            oldJpg = put("photo1.jpg", 19000);
            newJpg = put("video1.jpg", 20000);
            mp4 = put("video1.mp4", 20000);
            new HistoryDb(app).addPost(new PostData(1, "photo1.jpg", "u1", oldJpg.getPath(), "cap1"));
            new HistoryDb(app).addPost(new PostData(2, "video1.jpg", "u2", newJpg.getPath(), "cap2"));
            new HistoryDb(app).addPost(new PostData(3, "video1.mp4", "u3", mp4.getPath(), "cap3"));
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.tabLayout.getTabAt(1).select();
        // Entry 1 of the adapter's list, unwrapped with get(), is the fragment of the tab just
        // selected.
        tabs = (DownloadTabsFragment) home.adapter.fragments.get(1).get();
        for (Object f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof ImageHistoryFragment) imgs = ((ImageHistoryFragment) f).recyclerView;
            if (f instanceof VideoHistoryFragment) vids = ((VideoHistoryFragment) f).recyclerView;
        }
    }

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Returns a view from the row holder at adapter position i. A row not yet laid out gives a
     * NullPointerException here.
     */
    View row(RecyclerView rv, int i, int id) { return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id); }

    /**
     * Joins the name, the size text and whether the play icon is on screen. A picture row gives,
     * for example, "video1.jpg 4.3 KB false".
     */
    String line(RecyclerView rv, int i) {
        TextView name = (TextView) row(rv, i, songname), size = (TextView) row(rv, i, duration);
        return name.getText() + " " + size.getText() + " " + row(rv, i, play).isShown();
    }

    void click(RecyclerView rv, int i, int id) { row(rv, i, id).performClick(); idle(); }

    /**
     * Always opens the options sheet of an image row, then presses the view with the given id in
     * the newest dialog.
     */
    void sheet(int i, int id) {
        click(imgs, i, overflow);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Opens the row's delete confirmation and presses the chosen dialog button, then idles so the
     * list update runs.
     */
    void delete(RecyclerView rv, int i, int button) {
        click(rv, i, delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Checks the page shown and that the two header icons swap together. Page 0 selects the image
     * icon, and any other page selects the video icon.
     */
    void icons(int page) {
        assertEquals(page, tabs.viewPager.getCurrentItem());
        assertEquals(page == 0 ? R.drawable.img_select : R.drawable.img_deselect, shadowOf(tabs.imagesButton.getDrawable()).getCreatedFromResId());
        assertEquals(page == 0 ? R.drawable.vid_deselect : R.drawable.vid_select, shadowOf(tabs.videosButton.getDrawable()).getCreatedFromResId());
    }

    /**
     * Expects some activity to have started and unwraps a chooser to the intent inside it.
     */
    Intent started() {
        Intent i = shadowOf(home).getNextStartedActivity();
        return ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(EXTRA_INTENT) : i;
    }

    @Test
    public void listsFilesOrEmptyAndSwitchesPages() throws Exception {
        // Without files, both pages show their empty-text view.
        open(false);
        TextView noVid = ((View) vids.getParent()).findViewById(nodta);
        assertTrue(((View) imgs.getParent()).findViewById(nodta).isShown() && noVid.isShown());
        assertEquals("No Video downloaded yet....", noVid.getText().toString());
        open(true);
        assertEquals(2, imgs.getAdapter().getItemCount());
        // Row 0 is the newer picture, so pictures are listed newest first. Only the video row
        // shows the play icon.
        assertEquals("video1.jpg 4.3 KB false", line(imgs, 0));
        assertEquals("photo1.jpg 4.3 KB false", line(imgs, 1));
        assertEquals("video1.mp4 1.8 KB true", line(vids, 0));
        icons(0);
        // Both the header buttons and the inner tab layout move the pager, and icons() checks that
        // the icons follow.
        tabs.videosButton.performClick();
        icons(1);
        tabs.imagesButton.performClick();
        icons(0);
        tabs.tabLayout.getTabAt(1).select();
        icons(1);
        // A video alone leaves the images page empty.
        assertTrue(oldJpg.delete() && newJpg.delete());
        // The rows for both pictures are still in the table, yet the images page is empty, so the
        // pages follow the files on disk.
        open(false);
        assertTrue(((View) imgs.getParent()).findViewById(nodta).isShown());
        assertEquals(1, vids.getAdapter().getItemCount());
    }

    @Test
    public void previewsPictureAndVideo() throws Exception {
        open(true);
        // Row 0 is video1.jpg. Tapping its image opens the preview with the file path in the path
        // extra.
        click(imgs, 0, album_image);
        Intent in = started();
        assertEquals(newJpg.getPath(), in.getStringExtra("path"));
        PreviewActivity pic = Robolectric.buildActivity(PreviewActivity.class, in).setup().get();
        assertFalse(pic.videoLayout.isShown());
        // Waits up to about 5 seconds for the borderless placeholder to be replaced by the decoded
        // file. 320 is the stub picture's width.
        for (int i = 0; i < 250 && shadowOf(pic.imageView.getDrawable()).getCreatedFromResId() == R.drawable.borderless; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(320, pic.imageView.getDrawable().getIntrinsicWidth());
        click(vids, 0, album_image);
        PreviewActivity v = Robolectric.buildActivity(PreviewActivity.class, started()).setup().get();
        // autoPlay starts on, so the button shows until the posted PlayRunnable hides it.
        assertTrue(v.playButton.isShown());
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks(); // PlayRunnable
        assertFalse(v.playButton.isShown());
        // This tap pauses and clears autoPlay, so the prepared callback that follows must not
        // start playback.
        v.videoLayout.performClick();
        shadowOf(v.videoView).getOnPreparedListener().onPrepared(null);
        assertFalse(v.videoView.isPlaying());
        assertTrue(v.playButton.isShown());
        // A second tap resumes playback and hides the button again.
        v.videoLayout.performClick();
        assertTrue(v.videoView.isPlaying());
        assertFalse(v.playButton.isShown());
        shadowOf(v.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(v.playButton.isShown());
        v.backButton.performClick();
        assertTrue(v.isFinishing());
    }

    @Test
    public void sharesToInstagram() throws Exception {
        open(true);
        // Without the target package installed, repost starts nothing.
        click(imgs, 0, repost);
        assertNull(shadowOf(home).getNextStartedActivity());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        info.applicationInfo = new ApplicationInfo();
        // Once the package is known to the package manager, repost on either list sends an
        // ACTION_SEND aimed at it. The intent carries a content URI and the matching media type.
        shadowOf(app.getPackageManager()).installPackage(info);
        for (RecyclerView rv : new RecyclerView[] {imgs, vids}) {
            click(rv, 0, repost);
            Intent send = started();
            Uri uri = send.getParcelableExtra(EXTRA_STREAM);
            // Action, package and URI scheme are joined so that one assert checks all three.
            assertEquals(ACTION_SEND + info.packageName + "content", send.getAction() + send.getPackage() + uri.getScheme());
            assertEquals(rv == imgs ? "image/*" : "video/*", send.getType());
        }
    }

    @Test
    public void optionsCopyUrlAndCaption() throws Exception {
        open(true);
        ClipboardManager clip = app.getSystemService(ClipboardManager.class);
        // Row 0 is video1.jpg, whose row has url u2, and the post option copies that url.
        sheet(0, post);
        assertEquals("u2", clip.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Post Url copied", ShadowToast.getTextOfLatestToast());
        // Row 1 is photo1.jpg with caption cap1. In this sheet, the view with id delete copies the
        // caption.
        sheet(1, delete);
        assertEquals("cap1", clip.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Post Caption copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        open(true);
        // Cancelling keeps both files and both rows in the list.
        delete(imgs, 1, BUTTON_NEGATIVE);
        assertTrue(oldJpg.exists() && newJpg.exists());
        assertEquals(2, imgs.getAdapter().getItemCount());
        // Confirming on row 0 removes video1.jpg's file, and photo1.jpg moves up to row 0.
        delete(imgs, 0, BUTTON_POSITIVE);
        assertFalse(newJpg.exists());
        assertEquals("photo1.jpg 4.3 KB false", line(imgs, 0));
        assertEquals(1, imgs.getAdapter().getItemCount());
        delete(vids, 0, BUTTON_POSITIVE);
        assertFalse(mp4.exists());
        assertEquals(0, vids.getAdapter().getItemCount());
        // photo1.jpg is removed outside the list. A confirmed delete on its row then leaves the
        // count at 1, as the final assert expects.
        assertTrue(oldJpg.delete());
        delete(imgs, 0, BUTTON_POSITIVE);
        assertEquals(1, imgs.getAdapter().getItemCount());
    }
}
