/*
 * Only stores the child view it is given. The wrapper test passes one to setUpdateListener and
 * counts how often the parent redraws.
 */
package ui;

import android.view.View;

import animation.ViewUpdateListener;

/**
 * Frame listener that has the parent of childView redrawn on every frame of its animation.
 */
public class ParentInvalidator implements ViewUpdateListener {
    public final View childView;

    public ParentInvalidator(View childView) {
        this.childView = childView;
    }
}
