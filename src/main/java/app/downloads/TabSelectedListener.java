/*
 * Keeps the tab icons in step with the TabLayout selection by calling the static refreshIcons on
 * the tabs fragment.
 */
package app.downloads;

import com.google.android.material.tabs.TabLayout;

/**
 * onTabSelected and onTabUnselected both refresh the icons. onTabReselected leaves them unchanged.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final DownloadTabsFragment tabs;

    public TabSelectedListener(DownloadTabsFragment tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // TabLayout reports a switch as unselected for the old tab and selected for the new one,
        // so refreshIcons runs twice per change.
        DownloadTabsFragment.refreshIcons(tabs);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        DownloadTabsFragment.refreshIcons(tabs);
    }
}
