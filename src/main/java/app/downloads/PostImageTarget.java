package app.downloads;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class PostImageTarget extends SimpleTarget<Drawable> {
    public final DownloadFragment.FetchPostTask fetchTask;

    public PostImageTarget(DownloadFragment.FetchPostTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        // Glide hands over a Drawable, which is shown in the fragment reached through the task.
        fetchTask.fragment.previewImage.setImageDrawable(drawable);
    }
}
