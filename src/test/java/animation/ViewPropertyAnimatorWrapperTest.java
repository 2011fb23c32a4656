/*
 * Runs one view through three rounds of ViewPropertyAnimatorWrapper with frames driven by hand.
 * The first round is a full move and fade with callbacks and parent redraws. The second is a
 * longer move cancelled midway. The third comes after the wrapper's view reference is cleared, and
 * it must change nothing and call nothing back.
 */
package animation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import androidx.core.view.ViewPropertyAnimatorListener;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import ui.ParentInvalidator;

@RunWith(RobolectricTestRunner.class)
public class ViewPropertyAnimatorWrapperTest {

    /**
     * Advances the main looper clock in 16 ms frames, rounding up. For example, 500 gives 32
     * steps, or 512 ms, so a 300 ms animation surely ends.
     */
    private static void frames(int millis) {
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void animatesNotifiesRedrawsParentCancelsAndIgnoresGoneView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] redraws = {0};
        FrameLayout parent = new FrameLayout(activity) {
            @Override public void invalidate() { redraws[0]++; super.invalidate(); }
        };
        View view = new View(activity);
        parent.addView(view);
        activity.setContentView(parent);
        List<String> seen = new ArrayList<>();
        ViewPropertyAnimatorListener callback = new ViewPropertyAnimatorListener() {
            public void onAnimationStart(View v) { seen.add("start"); }
            public void onAnimationEnd(View v) { seen.add("end"); }
            public void onAnimationCancel(View v) { seen.add("cancel"); }
        };
        ViewPropertyAnimatorWrapper w = new ViewPropertyAnimatorWrapper(view);
        shadowOf(Looper.getMainLooper()).idle();
        // With the choreographer paused, frames come only as frames() moves the clock, so the test
        // controls how far each animation gets.
        ShadowChoreographer.setPaused(true);
        // Drops the invalidations made during setup, so only animation frames are counted.
        redraws[0] = 0;

        // assertSame proves that every setter returns the wrapper itself for chaining.
        assertSame(w, w.setDuration(300).setTranslationY(50f).setAlpha(0.25f)
                .setListener(callback).setUpdateListener(new ParentInvalidator(view)));
        frames(500);
        assertEquals(50f, view.getTranslationY(), 0.01f);
        assertEquals(0.25f, view.getAlpha(), 0.01f);
        assertEquals(List.of("start", "end"), seen);
        assertTrue("parent redrawn per frame", redraws[0] > 5);

        seen.clear();
        w.setDuration(1000).setTranslationY(0f);
        // About 208 ms of a 1000 ms move from 50 back to 0, so cancel must leave y strictly
        // between the two values.
        frames(200);
        w.cancel();
        float y = view.getTranslationY();
        assertTrue(y > 0f && y < 50f);
        assertTrue(seen.toString(), seen.contains("cancel"));

        seen.clear();
        // With the reference cleared, the setters must still chain, but nothing may move and no
        // callback may fire. y and alpha keep their earlier values.
        w.viewRef.clear();
        assertSame(w, w.setDuration(10).setTranslationY(99f).setAlpha(0f)
                .setListener(callback).setUpdateListener(null));
        w.cancel();
        frames(100);
        assertEquals(y, view.getTranslationY(), 0.01f);
        assertEquals(0.25f, view.getAlpha(), 0.01f);
        assertTrue(seen.isEmpty());
    }
}
