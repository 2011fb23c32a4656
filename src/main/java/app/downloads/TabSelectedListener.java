package app.downloads;

import com.google.android.material.tabs.TabLayout;

/**
 * b and c both refresh the icons. a leaves them unchanged.
 */
public class TabSelectedListener implements TabLayout.c_2 {
    public final DownloadTabsFragment tabs;

    public TabSelectedListener(DownloadTabsFragment tabs) {
        this.tabs = tabs;
    }

    @Override
    public void a(TabLayout.Tab tab) {
    }

    @Override
    public void b(TabLayout.Tab tab) {
        DownloadTabsFragment.refreshIcons(tabs);
    }

    @Override
    public void c(TabLayout.Tab tab) {
        DownloadTabsFragment.refreshIcons(tabs);
    }
}
