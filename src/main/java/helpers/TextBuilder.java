package helpers;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Small text and image helpers for the screens.
 */
public class TextBuilder {

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static void setSmileImage(Activity activity, int drawableId, ImageView smile) {
        smile.setImageDrawable(activity.getResources().getDrawable(drawableId));
    }
}
