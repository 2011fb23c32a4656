/*
 * Robolectric tests of the exit flow: back on the start screen opens BackActivity, which shows a
 * grid of apps, and its back opens a rating dialog. The grid comes from the site or from JSON
 * cached in Prefs under exit_json, with its fetch time in time_of_get_app_EXIT. The cache is
 * reused within six hours and refetched after that. setUp resets every piece of shared state,
 * because it otherwise survives from one test to the next: the Prefs singleton, the "prefs"
 * preferences file and BackActivity's static lists.
 */
package com.velravik.videodownloadforinsta.SplashExit.SplashExit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;
import com.velravik.videodownloadforinsta.R;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import storage.Prefs;
import testsupport.StubSite;

@RunWith(RobolectricTestRunner.class)
public class BackActivityTest {
    /**
     * The app names the stub site serves, in the order the grid must show them.
     */
    static final List<String> SITE = List.of("Photo Grid", "Story Saver", "Caption Notes");
    /**
     * A one-entry cache: seeing "Old" in the grid proves the cache was used and no fetch was
     * shown.
     */
    static final String OLD = "{\"data\":[{\"application_name\":\"Old\",\"application_link\":\"x\",\"icon\":\"a\"}]}";

    @Before
    public void setUp() throws Exception {
        StubSite.start();
        // Nulling the singleton makes the next Prefs.getInstance build a fresh object, so no
        // values held in memory from an earlier test remain.
        Prefs.instance = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().clear().commit();
        // These lists are static, so without clearing them one activity's entries would carry into
        // the next grid.
        BackActivity.appNames.clear();
        BackActivity.appLinks.clear();
        BackActivity.iconUrls.clear();
    }

    /**
     * Never fails on its own when the tries run out; callers assert afterwards. Each try sleeps 20
     * ms and then runs pending main-looper tasks.
     */
    private static void waitFor(int tries, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds each row through the adapter and reads its app_name text. The result is empty while
     * the grid has no adapter yet.
     */
    private static List<String> shown(BackActivity activity) {
        List<String> names = new ArrayList<>();
        GridView grid = activity.findViewById(R.id.gvAppList);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    /**
     * When json is null, nothing is seeded, which forces the first-visit fetch. Otherwise the
     * cache and its time are written before the activity is built.
     */
    private static BackActivity visit(String json, String time) {
        if (json != null) {
            Prefs.getInstance(RuntimeEnvironment.getApplication()).put("exit_json", json);
            Prefs.getInstance(RuntimeEnvironment.getApplication()).put("time_of_get_app_EXIT", time);
        }
        return Robolectric.buildActivity(BackActivity.class).setup().get();
    }

    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * For example, now(7) is seven hours ago, which lies beyond the six-hour window, while now(0)
     * is the current time. Both are in the same dd-MM-yyyy HH:mm:ss form.
     */
    private static String now(int hoursAgo) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, -hoursAgo);
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(time.getTime());
    }

    @Test
    public void startBackOpensExitScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        assertEquals(BackActivity.class.getName(), next(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void firstVisitFetchesAndCachesGrid() throws Exception {
        // With no cache this is the first visit. The test waits up to about 5 s for the three
        // fetched rows.
        BackActivity activity = visit(null, null);
        waitFor(250, () -> shown(activity).size() == 3);
        assertEquals(SITE, shown(activity));
        // After the fetch, both the JSON and a fetch time must have been saved.
        assertTrue(activity.prefs.get("exit_json").contains("Caption Notes"));
        assertFalse(activity.prefs.get("time_of_get_app_EXIT").isEmpty());
    }

    @Test
    public void cacheWithinSixHoursElseRefetch() throws Exception {
        // Nothing listens on port 1, so any fetch would fail. The grid showing "Old" proves the
        // fresh cache was enough.
        api.Config.baseUrl = "http://localhost:1/";
        assertEquals(List.of("Old"), shown(visit(OLD, now(0))));
        // unparsable time: cached list shown at once
        assertEquals(List.of("Old"), shown(visit(OLD, "??")));

        // Points back at the stub site. A cache that is seven hours old must be replaced by the
        // site's list.
        api.Config.baseUrl = StubSite.URL;
        String stale = now(7);
        BackActivity refetched = visit(OLD, stale);
        waitFor(250, () -> shown(refetched).size() == 3);
        assertEquals(SITE, shown(refetched));
        assertTrue(refetched.prefs.get("exit_json").contains("Photo Grid"));
        // The stored time must be rewritten by the refetch.
        assertNotEquals(stale, refetched.prefs.get("time_of_get_app_EXIT"));

        // an empty list from the server: asked once only
        AtomicInteger hits = new AtomicInteger();
        // Port 0 picks a free port. The handler counts every request and answers with an empty
        // data list.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", e -> {
            hits.incrementAndGet();
            // 11 is the byte length of {"data":[]}.
            e.sendResponseHeaders(200, 11);
            e.getResponseBody().write("{\"data\":[]}".getBytes());
            e.close();
        });
        server.start();
        try {
            // Clears the cache and statics left by the earlier visits. It also runs
            // StubSite.start, which resets baseUrl, so the base URL must be set after this call.
            setUp();
            api.Config.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
            BackActivity empty = visit(null, null);
            // Waits until the activity has handled the response, then gives a second request about
            // 300 ms to appear.
            waitFor(250, () -> empty.responded);
            waitFor(15, () -> hits.get() > 1); // unguarded, it re-asks at once
            assertEquals(1, hits.get());
            assertEquals("{\"data\":[]}", empty.prefs.get("exit_json"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void gridClickOpensAppLink() throws Exception {
        BackActivity activity = visit(null, null);
        waitFor(250, () -> shown(activity).size() == 3);
        GridView grid = activity.findViewById(R.id.gvAppList);
        // Position 1 is the second entry, "Story Saver", whose link is the market URL checked
        // below.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent intent = next(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.storysaver", intent.getDataString());
    }

    @Test
    public void ratingDialog() throws Exception {
        // A fresh cache, so the activity needs no network access for this test.
        BackActivity activity = visit(OLD, now(0));
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Three smiles swaps in the a3 image, shows the thank-you toast and starts nothing.
        ImageView smile3 = dialog.findViewById(R.id.smile_3);
        smile3.performClick();
        assertSame(activity.getDrawable(R.drawable.a3).getConstantState(), smile3.getDrawable().getConstantState());
        assertEquals("Thank You For given Review..", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
        // Four and five smiles each open the store page for this app's own package.
        for (int id : new int[] {R.id.smile_4, R.id.smile_5}) {
            dialog.findViewById(id).performClick();
            assertEquals("market://details?id=" + activity.getPackageName(), next(activity).getDataString());
        }

        // Yes with an ad: thank-you, ad shown once, BackAdListener loads the next
        InterstitialAd ad = activity.interstitialAd;
        // Wraps the activity's listener so that closes are counted while the original close
        // handling still runs.
        AdListener real = ad.listener;
        int[] closed = {0};
        ad.listener = new AdListener() {
            public void onAdClosed() { closed[0]++; real.onAdClosed(); }
        };
        assertTrue(activity.interstitialAd.isLoaded());
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals(ThankYouActivity.class.getName(), next(activity).getComponent().getClassName());
        // The stub's show() reports the close synchronously, so exactly one close is already
        // counted right after the click.
        assertEquals(1, closed[0]);
        // Loaded again means the close handling requested a new ad, which the stub fills at once.
        assertTrue(activity.interstitialAd.isLoaded());

        activity.onBackPressed();
        // No returns to StartActivity and finishes the exit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertEquals(StartActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Yes without an ad closes the app
        BackActivity noAd = visit(OLD, now(0));
        // Clearing the stub's flag makes isLoaded() false, which takes the path for Yes without an
        // ad.
        noAd.interstitialAd.loaded = false;
        noAd.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertNull(next(noAd));
        assertTrue(noAd.isFinishing());
    }

    @Test
    public void thankYouBackFinishes() {
        // The thank-you screen finishes on back.
        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        thanks.onBackPressed();
        assertTrue(thanks.isFinishing());
    }
}
