package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import target.ImageTarget;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from a URL, a file path or a drawable resource on a worker thread and hands the
 * Drawable to its target on the main thread. A source that cannot be read or decoded leaves the
 * target untouched.
 */
public class ImageLoader {
    public final Context context;
    public Object source;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader forContext(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader loadUrl(String url) {
        source = url;
        return this;
    }

    public ImageLoader loadResource(Integer resId) {
        source = resId;
        return this;
    }

    public void intoTarget(final ImageTarget target) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Object from = source;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = decode(from);
                if (drawable != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.onImageReady(drawable, null);
                        }
                    });
                }
            }
        }).start();
    }

    public void intoView(final ImageView view) {
        intoTarget(new ImageTarget() {
            @Override
            public void onImageReady(Object resource, transition.ImageTransition transition) {
                view.setImageDrawable((Drawable) resource);
            }
        });
    }

    public Drawable decode(Object from) {
        try {
            if (from instanceof Integer) {
                return context.getResources().getDrawable((Integer) from);
            }
            String location = (String) from;
            InputStream input = location.startsWith("http://") || location.startsWith("https://")
                    ? new URL(location).openStream() : new FileInputStream(location);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            Log.e("ImageLoader", "cannot load " + from, e);
            return null;
        }
    }
}
