/*
 * Opens a confirmation dialog when a saved file's delete view is tapped. The positive button gets
 * a video or image delete listener built with the file path and the list position. MediaAdapter
 * creates one of these per row in onBindViewHolder, so the position is the one the row had when it
 * was last bound.
 */
package app.ui;

import android.view.View;

import app.downloads.ImageDeleteListener;
import app.downloads.ImageDismissListener;
import app.downloads.ImageHistoryFragment;
import app.downloads.VideoDeleteListener;
import app.downloads.VideoDismissListener;
import app.downloads.VideoHistoryFragment;
import app.model.MediaItem;

import androidx.appcompat.app.AlertDialog;

import com.velravik.videodownloadforinsta.R;

public class DeleteClickListener implements View.OnClickListener {

    public final MediaAdapter adapter;
    public final MediaItem item;
    public final int position;

    public DeleteClickListener(MediaAdapter adapter, MediaItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // isVideo is true only through the video constructor, which is the one that sets
        // videoFragment. The image constructor sets imageFragment, so each branch reads the
        // fragment its adapter actually holds.
        if (adapter.isVideo) {
            VideoHistoryFragment fragment = adapter.videoFragment;
            String path = item.path;
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), R.style.AlertDialogCustom);
            builder.setTitle("Delete");
            builder.setMessage("Do you want to Delete");
            builder.setIcon(R.drawable.delete);
            // Nothing is deleted until the positive button is pressed, and that listener receives
            // the position captured at bind time.
            builder.setPositiveButton("Delete", new VideoDeleteListener(fragment, path, position));
            builder.setNegativeButton("cancel", new VideoDismissListener(fragment));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            ImageHistoryFragment fragment = adapter.imageFragment;
            String path = item.path;
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), R.style.AlertDialogCustom);
            builder.setTitle("Delete");
            builder.setMessage("Do you want to Delete");
            builder.setIcon(R.drawable.delete);
            builder.setPositiveButton("Delete", new ImageDeleteListener(fragment, path, position));
            builder.setNegativeButton("cancel", new ImageDismissListener(fragment));
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
