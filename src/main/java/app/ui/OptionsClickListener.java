package app.ui;

import android.view.View;

import app.model.MediaItem;

public class OptionsClickListener implements View.OnClickListener {

    public final MediaAdapter adapter;
    public final MediaItem item;
    public final int position;

    public OptionsClickListener(MediaAdapter adapter, MediaItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Both branches pass the same path and position. The path later selects the matching
        // saved post in the options sheet.
        if (adapter.isVideo) {
            String path = item.path;
            adapter.showOptions(path, position);
        } else {
            String path = item.path;
            adapter.showOptions(path, position);
        }
    }
}
