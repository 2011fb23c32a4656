package transition;

/**
 * How a loaded picture is brought in; imaging.ImageLoader shows it at once and passes none.
 */
public interface ImageTransition {
}
