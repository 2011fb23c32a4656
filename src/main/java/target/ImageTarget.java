package target;

import transition.ImageTransition;

/**
 * Receives a loaded picture from imaging.ImageLoader, on the main thread.
 */
public abstract class ImageTarget {
    public abstract void onImageReady(Object resource, ImageTransition transition);
}
