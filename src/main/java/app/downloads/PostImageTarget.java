package app.downloads;

import android.graphics.drawable.Drawable;

import target.ImageTarget;
import transition.ImageTransition;

public class PostImageTarget extends ImageTarget {
    public final DownloadFragment.FetchPostTask fetchTask;

    public PostImageTarget(DownloadFragment.FetchPostTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void onImageReady(Object obj, ImageTransition transition) {
        // The loader hands over a Drawable, which is shown in the fragment reached through the
        // task.
        fetchTask.fragment.previewImage.setImageDrawable((Drawable) obj);
    }
}
