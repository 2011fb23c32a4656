/*
 * Opens PreviewActivity for a tapped thumbnail, passing the file path as the "path" extra. It uses
 * only the adapter's context, so it behaves the same on both pages.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.model.MediaItem;

import com.velravik.videodownloadforinsta.Activity.PreviewActivity;

public class PreviewClickListener implements View.OnClickListener {

    public final MediaAdapter adapter;
    public final MediaItem item;

    public PreviewClickListener(MediaAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PreviewActivity.class);
        intent.putExtra("path", item.path);
        adapter.context.startActivity(intent);
    }
}
