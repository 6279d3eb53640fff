/*
 * Runs SwitchAnimator through a show and then a hide, reading scale, alphas, elevation and
 * progress. endAnimation finishes a run at once, while idling the main looper plays the frames. A
 * listener that cancels partway leaves the elevation in between, and the next show must continue
 * from that level. A second test checks MathUtils.clamp at both bounds and inside the range.
 */
package com.transsion.ossdk.customeswitch;

import android.os.Looper;

import com.cylerex.messagebox.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SwitchAnimatorTest extends AppTest {

    @Test
    public void showThenHide() {
        final SwitchAnimator animator = new SwitchAnimator();
        // A one-element array lets the anonymous listener record a value.
        final boolean[] animatingWhileRunning = new boolean[1];
        animator.startAnimation(0f, true, new SwitchAnimator.OnValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                animatingWhileRunning[0] = animator.isAnimating();
            }
        });
        assertTrue(animator.isAnimating());
        // Ending at once still calls the listener, and isAnimating is true during that call.
        animator.endAnimation();
        assertFalse(animator.isAnimating());
        assertTrue(animatingWhileRunning[0]);
        assertEquals(1.0f, animator.getScale(), 0f);
        assertEquals(0, animator.getStartAlpha());
        assertEquals(255, animator.getEndAlpha());
        assertEquals(255, animator.getElevation());
        // Progress is back at 0 once a run ends.
        assertEquals(0f, animator.getProgress(), 0f);

        // Hiding is cut short by cancel; the next show starts from the elevation it left.
        animator.startAnimation(animator.getScale(), false, new SwitchAnimator.OnValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                // The hide is stopped as soon as the elevation falls below 200.
                if (animator.getElevation() < 200) {
                    animator.cancel();
                }
            }
        });
        // Idling the main looper plays the animation frames until the cancel.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(animator.isAnimating());
        final int elevation = animator.getElevation();
        assertTrue(elevation > 0 && elevation < 200);
        final int[] lowest = {255};
        animator.startAnimation(animator.getScale(), true, new SwitchAnimator.OnValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                // Tracks the lowest elevation seen, to show that the show never drops below where
                // the hide stopped.
                lowest[0] = Math.min(lowest[0], animator.getElevation());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lowest[0] >= elevation);
        assertEquals(255, animator.getElevation());

        // A null listener is accepted.
        animator.startAnimation(animator.getScale(), false, null);
        animator.endAnimation();
        assertEquals(255, animator.getStartAlpha());
        assertEquals(0, animator.getEndAlpha());
        // A finished hide swaps the alphas, 255 to 0, and leaves the elevation at 0.
        assertEquals(0, animator.getElevation());
    }

    @Test
    public void clampBoundsValue() {
        assertEquals(0f, MathUtils.clamp(-1f, 0f, 1f), 0f);
        assertEquals(1f, MathUtils.clamp(2f, 0f, 1f), 0f);
        assertEquals(0.5f, MathUtils.clamp(0.5f, 0f, 1f), 0f);
    }
}
