/*
 * Robolectric tests of the home screen: reaching it from the start screen, switching tabs, the
 * Instagram shortcut and the guide page's step arrows. Each test builds a fresh HomeActivity after
 * the local site is started. The tests read the activity's fields directly (toolbar, tabLayout,
 * viewPager, adapter, interstitialAd). ON and OFF are shared icon tables, where tab i's selected
 * and deselected icons sit at index i.
 */
package com.velravik.videodownloadforinsta.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.downloads.GuideFragment;
import com.velravik.videodownloadforinsta.R;
import com.velravik.videodownloadforinsta.SplashExit.SplashExit.StartActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Index i is tab i. assertIcons expects exactly one tab, the selected one, to show its ON icon
     * and every other tab its OFF icon.
     */
    static int[] ON = {R.drawable.ic_download, R.drawable.ic_history, R.drawable.ic_how_download};
    static int[] OFF = {R.drawable.ic_download_deselect, R.drawable.ic_history_deselect, R.drawable.ic_how_download_deselect};

    /**
     * Starts the local site before each test so that the app's network calls reach localhost.
     * StubSite.start tolerates the port already being bound, so repeating it is harmless.
     */
    @Before public void site() throws Exception { testsupport.StubSite.start(); }

    /**
     * Compares icons by the resource id the Robolectric shadow recorded when the drawable was
     * created, not by pixels.
     */
    private static int res(ImageView view) { return shadowOf(view.getDrawable()).getCreatedFromResId(); }

    /**
     * setup() takes the activity through create, start, resume and visible before it is returned.
     */
    private static HomeActivity home() { return Robolectric.buildActivity(HomeActivity.class).setup().get(); }

    private static void assertIcons(HomeActivity a, int selected) {
        for (int i = 0; i < 3; i++) {
            // For example, with selected = 2, tabs 0 and 1 must show ic_download_deselect and
            // ic_history_deselect, and tab 2 must show ic_how_download.
            assertEquals(i == selected ? ON[i] : OFF[i], res((ImageView) a.tabLayout.getTabAt(i).getCustomView()));
        }
    }

    /**
     * Gives the colour of the centre pixel, or 0 when there is no drawable or no bitmap. Any
     * drawable that is not a BitmapDrawable throws ClassCastException here.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    // Glide clears the view while it loads, then shows the step scaled to the view: its colour tells which.
    private static void awaitImage(ImageView view, int resId) throws InterruptedException {
        // The expected colour comes from the resource itself. The loop polls up to 250 times at 20
        // ms (about 5 s), idling the main looper so that posted image callbacks can run; the final
        // assert fails if the colour never matched.
        int expected = centre(view.getResources().getDrawable(resId));
        for (int i = 0; i < 250 && centre(view.getDrawable()) != expected; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        assertEquals(expected, centre(view.getDrawable()));
    }

    @Test
    public void startOpensHomeWithToolbarTabsAndAd_backCloses() {
        // The click only records the started intent. HomeActivity is then built from that same
        // intent, so it sees whatever extras StartActivity put in it.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // assertSame checks that the field holds the inflated toolbar view itself, not a copy or
        // another instance.
        assertSame(a.findViewById(R.id.toolbar), a.toolbar);
        assertNotNull(a.toolbar.getNavigationIcon());
        assertEquals(3, a.tabLayout.getTabCount());
        assertIcons(a, 0);
        // The interstitial reports loaded right after setup because the ad stub fills every loadAd
        // call immediately.
        assertTrue(a.interstitialAd.isLoaded());
        assertTrue(com.facebook.ads.AudienceNetworkAds.initialized);

        // Back on the home screen finishes the activity directly, with no dialog.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void selectingTabsShowsPageAndSwapsIcons() {
        HomeActivity a = home();
        // The order 1, 2, 0 makes every click a real change of tab, including the return to the
        // initial tab.
        for (int tab : new int[]{1, 2, 0}) {
            a.tabLayout.getTabAt(tab).view.performClick();
            // Idling lets the tab and pager listeners posted to the main looper run before the
            // page and icons are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, a.viewPager.getCurrentItem());
            assertIcons(a, tab);
        }
    }

    @Test
    public void instagramShortcutToastsOrLaunches() {
        HomeActivity a = home();
        // At first the shadow package manager knows no Instagram package, so the click must only
        // toast and start nothing.
        a.findViewById(R.id.insta).performClick();
        assertEquals("Please Install Instagram first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Registers the package together with an activity carrying a MAIN/LAUNCHER filter. Both
        // are needed for a launch intent for the package to resolve.
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        pm.installPackage(info);
        ComponentName main = new ComponentName(info.packageName, "Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);

        a.findViewById(R.id.insta).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void guideArrowsPageStepsWithinOneToThree() throws Exception {
        HomeActivity a = home();
        a.tabLayout.getTabAt(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the third page's fragment through the reference the adapter keeps, so its view and
        // currentStep can be inspected.
        GuideFragment g = (GuideFragment) a.adapter.fragments.get(2).get();
        View v = g.getView(), right = v.findViewById(R.id.right_arrow), left = v.findViewById(R.id.left_arrow);
        TextView step = v.findViewById(R.id.step);
        ImageView image = v.findViewById(R.id.tatoo_image);

        // The guide starts on step 1. Two right clicks reach steps 2 and 3, and a third leaves it
        // at 3, which shows the upper bound holds.
        right.performClick();
        awaitImage(image, R.drawable.step02);
        right.performClick();
        awaitImage(image, R.drawable.step03);
        right.performClick();
        assertEquals(3, g.currentStep);
        assertEquals("Step \n3", step.getText().toString());

        // The same walk in reverse: left clicks go 3, 2, 1, and a further left click stays at 1.
        left.performClick();
        awaitImage(image, R.drawable.step02);
        left.performClick();
        awaitImage(image, R.drawable.step01);
        left.performClick();
        assertEquals(1, g.currentStep);
        assertEquals("Step \n1", step.getText().toString());
    }
}
