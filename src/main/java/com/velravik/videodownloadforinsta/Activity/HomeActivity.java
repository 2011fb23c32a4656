/*
 * Hosts the main screen: a full-screen layout with a toolbar, a clickable icon and a three-page
 * ViewPager whose tabs show icons instead of titles. onCreate wires these in a fixed order: window
 * flags and layout, then toolbar, then pager and adapter. After that come the tab icons and their
 * selection listener, and last the interstitial ad and AdsHelper setup. TabPagerAdapter builds the
 * three pages and tracks the live ones by position. The toolbar's up button is routed to the back
 * dispatcher through onOptionsItemSelected, and openInstagram launches the package named in its
 * literal or shows a toast when it cannot.
 */
package com.velravik.videodownloadforinsta.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.downloads.DownloadFragment;
import app.downloads.DownloadTabsFragment;
import app.downloads.GuideFragment;

import com.velravik.videodownloadforinsta.R;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import util.AdsHelper;

import listeners.InstaClickListener;
import listeners.InterstitialListener;
import listeners.TabSelectedListener;

public class HomeActivity extends AppCompatActivity {

    /**
     * Created in onCreate just before loadAd is first called; loadAd dereferences it, so calling
     * loadAd any earlier would throw.
     */
    public InterstitialAd interstitialAd;

    public Toolbar toolbar;
    public ImageView instaIcon;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter adapter;

    @Override public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    public static void loadAd(HomeActivity activity) {
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home and is sent
        // on to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        instaIcon = findViewById(R.id.insta);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager1);

        adapter = new TabPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);


        if(viewPager != null) {
            // With three pages, a limit of 2 keeps every page within two positions of the current
            // one, so all three stay attached once created; e.g. on page 0, pages 1 and 2 are both
            // kept.
            viewPager.setOffscreenPageLimit(2);
        }

        tabLayout = findViewById(R.id.tablayout);

        if(tabLayout != null) {
            // Creates one tab per adapter page, three here; getPageTitle returns null, so the tabs
            // have no text and show only the custom views set below.
            tabLayout.setupWithViewPager(viewPager);

            // Inflated with a null parent, so the layout root's own layout params are not applied;
            // each tab gets its own ImageView instance.
            final ImageView download = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            // Tab 0 starts with the plain icon and tabs 1 and 2 with their deselected variants,
            // matching the pager opening on page 0.
            download.setImageResource(R.drawable.ic_download);
            // getTabAt returns a tab only for indices below the tab count, so these three lookups
            // rely on the adapter reporting 3 pages.
            TabLayout.Tab downloadtab = tabLayout.getTabAt(0);
            downloadtab.setCustomView(download);


            final ImageView history = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            history.setImageResource(R.drawable.ic_history_deselect);
            TabLayout.Tab historytab = tabLayout.getTabAt(1);
            historytab.setCustomView(history);


            final ImageView how_to_download = (ImageView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            how_to_download.setImageResource(R.drawable.ic_how_download_deselect);
            TabLayout.Tab howtodownloadtab = tabLayout.getTabAt(2);
            howtodownloadtab.setCustomView(how_to_download);

            // setOnTabSelectedListener replaces any earlier listener; this one is handed the
            // activity and all three tab image views.
            tabLayout.setOnTabSelectedListener(new TabSelectedListener(HomeActivity.this,download,history,how_to_download));
        }

        instaIcon.setOnClickListener(new InstaClickListener(HomeActivity.this));

        /*----------Inetrstitial AD -------------------*/

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new InterstitialListener(HomeActivity.this));
        loadAd(HomeActivity.this);

        /*----------Inetrstitial AD -------------------*/

        AdsHelper.init(HomeActivity.this);

    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed, yet super is still called and its result
                // returned, so the base class decides whether the item counts as handled.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages keyed by position, added when the pager instantiates a page and removed when it
         * destroys one; weak references keep this map from holding a fragment alive on its own.
         */
        public final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();

        public TabPagerAdapter(Context applicationContext, FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override public int getCount() {
            return 3;
        }

        @Override public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Called only when the fragment manager holds no fragment for this position
                    // yet; each call creates a new instance.
                    return new DownloadFragment();
                case 1:
                    return new DownloadTabsFragment();
                case 2:
                    return new GuideFragment();
                default:
                    // Not reached while getCount returns 3.
                    return null;
            }
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // super returns either the fragment the manager already holds for this position or a
            // new one from getItem; recording it keeps the map matched to what the pager shows.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the entry keeps the map limited to pages the pager currently holds.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override public int getItemPosition(Object object) {
            // Makes the pager rebuild every page whenever notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override public CharSequence getPageTitle(int position) {
            return null;
        }
    }



    public void openInstagram()
    {
        try {
            // Returns null when the package is not installed or has no launcher activity.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
            if (intent != null)
            {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
            }
            else {
                Log.d("","intent==null");
                // The null case is turned into NameNotFoundException so both failure paths end in
                // the same toast below.
                throw new PackageManager.NameNotFoundException();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(HomeActivity.this,"Please Install Instagram first",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }
}
