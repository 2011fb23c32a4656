/*
 * Drives a View's ViewPropertyAnimator through a weak reference, so each call becomes a no-op once
 * the view has been garbage collected. Each setter fetches view.animate(), which the framework
 * returns as the same animator for a given view. Duration, targets and listeners set in separate
 * calls therefore land on one animation, and each setter returns this for chaining. setListener
 * adapts framework callbacks to an androidx listener, and setUpdateListener redraws a parent view
 * on every frame.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import ui.ParentInvalidator;

import java.lang.ref.WeakReference;

public final class ViewPropertyAnimatorWrapper {

    public Runnable startRunnable = null;

    public Runnable endRunnable = null;

    public int stateIndex = -1;

    /**
     * Held weakly so the wrapper never keeps the view alive; each method re-reads it and skips its
     * work when get() returns null.
     */
    public WeakReference<View> viewRef;

    public ViewPropertyAnimatorWrapper(View view) {
        viewRef = new WeakReference<>(view);
    }

    public ViewPropertyAnimatorWrapper setDuration(long durationMillis) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().setDuration(durationMillis);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setTranslationY(float translationY) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().translationY(translationY);
        }
        return this;
    }

    public ViewPropertyAnimatorWrapper setAlpha(float alpha) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().alpha(alpha);
        }
        return this;
    }

    public void cancel() {
        View view = viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public ViewPropertyAnimatorWrapper setListener(ViewPropertyAnimatorListener callback) {
        View view = viewRef.get();
        if (view != null) {
            applyListener(view, callback);
        }
        return this;
    }

    /**
     * Forwards start, end and cancel from the framework Animator to the androidx callback, passing
     * the view instead of the Animator; repeat events reach the adapter's empty method and go
     * nowhere. A null callback removes any listener. Unlike the setters, this method uses v
     * without a null check, so the caller must supply a live view.
     */
    public final void applyListener(final View v, final ViewPropertyAnimatorListener callback) {
        if (callback != null) {
            v.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    callback.onAnimationStart(v);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onAnimationEnd(v);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    callback.onAnimationCancel(v);
                }
            });
        } else {
            v.animate().setListener(null);
        }
    }

    public ViewPropertyAnimatorWrapper setUpdateListener(final ViewUpdateListener listener) {
        final View view = viewRef.get();
        if (view != null) {
            // ViewPropertyAnimator.setUpdateListener exists only from API 19, so on older devices
            // the call is skipped and no per-frame redraw happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ValueAnimator.AnimatorUpdateListener wrapper = null;
                // With a null listener the wrapper stays null, and the call below then clears any
                // update listener set earlier.
                if (listener != null) {
                    wrapper = new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Redraw the parent of the listener's owner view on every frame
                            ((View) ((ParentInvalidator) listener).childView.getParent()).invalidate();
                        }
                    };
                }

                view.animate().setUpdateListener(wrapper);
            }
        }
        return this;
    }
}
