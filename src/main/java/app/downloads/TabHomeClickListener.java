/*
 * Switches the tab pager to the first page, index 0, and then refreshes the tab icons.
 */
package app.downloads;

import android.view.View;

public class TabHomeClickListener implements View.OnClickListener {
    public final DownloadTabsFragment tabs;

    public TabHomeClickListener(DownloadTabsFragment tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onClick(View view) {
        tabs.viewPager.setCurrentItem(0);
        tabs.updateIcons();
    }
}
