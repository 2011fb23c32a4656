/*
 * Shows two swipeable pages, downloaded images first and videos second, under a tab strip, with
 * two image buttons above them. onCreateView builds the pager adapter on the child fragment
 * manager and wires each button to its own listener. When the layout has a tab strip, it links the
 * strip to the pager, styles it and calls updateIcons. The button icons then mirror the selected
 * tab. refreshIcons lets the package's listener classes repeat that icon update.
 */
package app.downloads;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velravik.videodownloadforinsta.R;
import com.google.android.material.tabs.TabLayout;

public class DownloadTabsFragment extends Fragment implements View.OnClickListener {
    public TabsAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Set in onCreateView. updateIcons swaps their drawables to match the selected tab.
     */
    public ImageView imagesButton,videosButton;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View downloadsViews = layoutInflater.inflate(R.layout.downloadedfragment, viewGroup, false);
        tabLayout = (TabLayout) downloadsViews.findViewById(R.id.tablayout);
        videosButton=(ImageView)downloadsViews.findViewById(R.id.ivVidDownloadFGM);
        imagesButton=(ImageView)downloadsViews.findViewById(R.id.ivImgDownloadFGM);
        viewPager = (ViewPager) downloadsViews.findViewById(R.id.viewpager);
        pagerAdapter = new TabsAdapter(getChildFragmentManager());

        viewPager.setAdapter(this.pagerAdapter);
        imagesButton.setOnClickListener(new TabHomeClickListener(this));
        videosButton.setOnClickListener(new TabSecondClickListener(this));

        // The tab strip is linked, styled and given a selection listener only when the inflated
        // layout contains it.
        if (this.tabLayout != null) {
            this.tabLayout.setupWithViewPager(this.viewPager);
            // Runs after setupWithViewPager so the selected tab position already reflects the
            // pager's current page.
            updateIcons();
            // The first argument colours unselected tab titles and the second colours the selected
            // one.
            this.tabLayout.setTabTextColors(Color.parseColor("#FFBEBCBC"), getResources().getColor(R.color.white));
             this.tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));

        }

        return downloadsViews;
    }

    /**
     * Static entry point that only forwards to updateIcons on the given fragment.
     */
    public static void refreshIcons(DownloadTabsFragment tabsFragment) {
        tabsFragment.updateIcons();
    }

    /**
     * Requires tabLayout to be non-null. Position 0 highlights the image button and position 1 the
     * video button. Any other position, such as -1 when no tab is selected, leaves both icons as
     * they are.
     */
    public final void updateIcons() {
        if (this.tabLayout.getSelectedTabPosition()==0) {
            videosButton.setImageResource(R.drawable.vid_deselect);
            imagesButton.setImageResource(R.drawable.img_select);
        }else if (this.tabLayout.getSelectedTabPosition()==1){
            videosButton.setImageResource(R.drawable.vid_select);
            imagesButton.setImageResource(R.drawable.img_deselect);

        }
    }

    /**
     * Page count and titles both come from titles, so the order of titles must match the indices
     * in getItem.
     */
    public class TabsAdapter extends FragmentPagerAdapter {


        public final String[] titles = new String[]{"Images", " Video"};

        public TabsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }



        // POSITION_NONE, so pages are recreated whenever the data set changes
        @Override // androidx.viewpager.widget.PagerAdapter
        public int getItemPosition(Object obj) {
            // Reporting POSITION_NONE for every object makes notifyDataSetChanged rebuild all
            // pages.
            return POSITION_NONE;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public CharSequence getPageTitle(int i) {
            // Valid only for i of 0 or 1, the length of titles.
            return this.titles[i];
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            return this.titles.length;
        }

        @Override // androidx.fragment.app.FragmentPagerAdapter
        public Fragment getItem(int i) {
            // Index 0 gives the image list and 1 the video list, and any other index returns null.
            if (i == 0) {
                return new ImageHistoryFragment();
            }
            if (i == 1) {
                return new VideoHistoryFragment();
            }
            return null;
        }
    }

    /**
     * Empty, because the buttons get their own listeners in onCreateView.
     */
    @Override
    public void onClick(View view) {
    }
}
