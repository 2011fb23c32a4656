package ui;

import android.view.View;

import animation.ViewUpdateListener;

/**
 * Frame listener that has the parent of childView redrawn on every frame of its animation.
 * this$0 is the invalidator that owns childView: this one.
 */
public class ParentInvalidator implements ViewUpdateListener {
    public final ParentInvalidator this$0 = this;
    public final View childView;

    public ParentInvalidator(View childView) {
        this.childView = childView;
    }
}
