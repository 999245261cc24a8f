/*
 * Drives MainActivity through Phone and reads the fragment in the bottom container and the
 * back-stack count. Both the switch and openOptionsMenu bring up MenuFragment. Each menu row
 * pushes its own screen on top, and back returns to the menu. The 400 ms idles give the screens
 * time to slide before anything is asserted.
 */
package com.syvafen.ballcompass3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.syvafen.ballcompass3d.fragments.AboutFragment;
import com.syvafen.ballcompass3d.fragments.CalibrateFragment;
import com.syvafen.ballcompass3d.fragments.MenuFragment;
import com.syvafen.ballcompass3d.fragments.PreferencesFragment;
import com.syvafen.menu.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The switch and the menu key open the menu; its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void switchFlickAndMenuKeyOpenTheMenu() {
        Phone phone = new Phone();
        phone.start();
        VintageSwitch toggle = phone.view(R.id.vintageSwitch1);
        // Down at y 60 and then a move to y 30 in the left part is an upward drag, which sets the
        // switch to 1.
        Phone.touch(toggle, MotionEvent.ACTION_DOWN, 10, 60);
        Phone.touch(toggle, MotionEvent.ACTION_MOVE, 10, 30);
        phone.idle(400);
        assertEquals(1, toggle.getState());
        assertTrue(phone.screen() instanceof MenuFragment);
        // By 1400 ms in all the switch reads 0 again with no further touch.
        phone.idle(1000);
        assertEquals(0, toggle.getState());

        // With a screen open, the menu key clears the stack and shows the menu again
        phone.click(R.id.button_about);
        // Two entries: the menu's and the about screen's.
        assertEquals(2, phone.backStack());
        phone.activity.openOptionsMenu();
        phone.idle(400);
        assertTrue(phone.screen() instanceof MenuFragment);
        // Back to the single menu entry, so the about entry was cleared rather than the menu being
        // pushed on top of it.
        assertEquals(1, phone.backStack());
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        Phone phone = new Phone();
        phone.start();
        phone.activity.openOptionsMenu();
        phone.idle(400);
        // Parallel arrays: rows[i] must open screens[i], so both need the same length and order.
        int[] rows = {R.id.button_calibrate, R.id.button_settings, R.id.button_about};
        Class<?>[] screens = {CalibrateFragment.class, PreferencesFragment.class, AboutFragment.class};
        for (int i = 0; i < rows.length; i++) {
            phone.click(rows[i]);
            assertEquals(screens[i], phone.screen().getClass());
            assertEquals(2, phone.backStack());
            // Pops only the row's screen, leaving the menu showing for the next row.
            phone.back();
            phone.idle(400);
            assertTrue(phone.screen() instanceof MenuFragment);
        }

        // A row made in code takes a tap as an inflated one does
        MenuItem made = new MenuItem(phone.activity);
        // A one-element array so the lambda can count clicks.
        int[] clicks = {0};
        made.setOnClickListener(v -> clicks[0]++);
        Phone.tap(made);
        assertEquals(1, clicks[0]);
    }
}
