package images;

import android.content.Context;

/**
 * Entry point for loading a picture into a view; the loading itself is imaging.ImageLoader's.
 */
public class ImageLoader {
    public static ImageRequest with(Context context) {
        return new ImageRequest(context);
    }
}
