/*
 * Switches the tab pager to the second page, index 1, and then refreshes the tab icons to match.
 */
package app.downloads;

import android.view.View;

public class TabSecondClickListener implements View.OnClickListener {
    public final DownloadTabsFragment tabs;

    public TabSecondClickListener(DownloadTabsFragment tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onClick(View view) {
        tabs.viewPager.setCurrentItem(1);
        tabs.updateIcons();
    }
}
