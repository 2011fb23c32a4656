/*
 * Keeps three tab icons in step with the selected tab by rewriting all three on every selection.
 * Position 0 is download, 1 is history and 2 is how-to-download. Because each call sets every
 * icon, the unselected and reselected callbacks can stay empty.
 */
package listeners;

import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.velravik.videodownloadforinsta.Activity.HomeActivity;
import com.velravik.videodownloadforinsta.R;

/**
 * Shows the selected tab's icon in its selected form and the other two deselected.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final HomeActivity activity;
    public final ImageView download, history, howToDownload;

    public TabSelectedListener(HomeActivity activity, ImageView download, ImageView history, ImageView howToDownload) {
        this.activity = activity;
        this.download = download;
        this.history = history;
        this.howToDownload = howToDownload;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // For example, position 1 gives ic_history plus the two deselect drawables. A position
        // above 2 shows all three deselected.
        int position = tab.getPosition();
        download.setImageResource(position == 0 ? R.drawable.ic_download : R.drawable.ic_download_deselect);
        history.setImageResource(position == 1 ? R.drawable.ic_history : R.drawable.ic_history_deselect);
        howToDownload.setImageResource(position == 2 ? R.drawable.ic_how_download : R.drawable.ic_how_download_deselect);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
