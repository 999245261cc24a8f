package com.syvafen.ballcompass3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The switch's touch rules: tap, drag, and the part that does not respond. */
@RunWith(RobolectricTestRunner.class)
public class VintageSwitchTest {

    /** A touch in the left half, at the given height. */
    static boolean touch(VintageSwitch view, int action, float y) {
        return Phone.touch(view, action, 10, y);
    }

    @Test
    public void tapToggleDragSetsRightHalfIgnored() {
        VintageSwitch view = new VintageSwitch(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 200);
        final int[] changes = {0};
        view.setOnStateChangedListener(sender -> changes[0]++);

        touch(view, MotionEvent.ACTION_DOWN, 50);
        touch(view, MotionEvent.ACTION_UP, 50);
        assertEquals(1, view.getState());
        touch(view, MotionEvent.ACTION_DOWN, 50);
        touch(view, MotionEvent.ACTION_UP, 55);
        assertEquals(0, view.getState());

        // A drag up sets 1, and the finger lifting after it does not toggle back
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_MOVE, 75);
        touch(view, MotionEvent.ACTION_UP, 75);
        assertEquals(1, view.getState());
        touch(view, MotionEvent.ACTION_DOWN, 60);
        touch(view, MotionEvent.ACTION_MOVE, 90);
        assertEquals(0, view.getState());
        assertEquals(4, changes[0]);

        // The right half and the bottom 30 percent do not respond; setState tells no listener
        assertFalse(Phone.touch(view, MotionEvent.ACTION_DOWN, 80, 50));
        assertFalse(Phone.touch(view, MotionEvent.ACTION_DOWN, 10, 150));
        view.setState(1);
        assertEquals(4, changes[0]);
    }
}
