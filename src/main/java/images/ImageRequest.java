package images;

import android.content.Context;
import android.widget.ImageView;

/**
 * One picture request: the placeholder shows until imaging.ImageLoader has loaded the picture.
 */
public class ImageRequest extends imaging.ImageLoader {
    public int placeholderId;

    public ImageRequest(Context context) {
        super(context);
    }

    public ImageRequest load(String path) {
        loadUrl(path);
        return this;
    }

    public ImageRequest placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public void into(ImageView view) {
        view.setImageResource(placeholderId);
        intoView(view);
    }
}
