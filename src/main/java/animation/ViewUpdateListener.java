package animation;

/**
 * Asks ViewPropertyAnimatorWrapper for a redraw on every frame of an animation.
 */
public interface ViewUpdateListener {
}
