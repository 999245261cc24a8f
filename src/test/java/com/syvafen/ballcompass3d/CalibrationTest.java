/*
 * Walks through the calibration screens with the Phone helper, feeding fake accelerometer and
 * magnetometer readings and checking the offsets that end up in prefs and in the sensor. Each flow
 * starts from the calibrate menu entry, and when it ends the screen returns to CalibrateFragment.
 * The reset dialogs are checked with both answers. The deviation test also restarts the app to
 * show that the correction is kept.
 */
package com.syvafen.ballcompass3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import com.syvafen.ballcompass3d.fragments.CalibrateAccelerometerXyFragment;
import com.syvafen.ballcompass3d.fragments.CalibrateAccelerometerZFragment;
import com.syvafen.ballcompass3d.fragments.CalibrateFinishedFragment;
import com.syvafen.ballcompass3d.fragments.CalibrateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The calibration screens: accelerometer X/Y and Z, compass ellipsoid and deviation. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {

    /** Runs an accelerometer calibration held still, then resets it: no goes back, yes zeroes. */
    static void accelerometer(int screen, int start, int reset, Class<?> screenClass, float[] held, String key, float offset) {
        Phone phone = Phone.openFromMenu(R.id.button_calibrate);
        phone.click(screen);
        phone.click(start);
        // Eighty identical samples, then 5200 ms of idling, which is long enough for the run to
        // finish and return to the menu.
        for (int i = 0; i < 80; i++) phone.send(phone.accel, held);
        phone.idle(5200);
        assertEquals(CalibrateFragment.class, phone.screen().getClass());
        // Only the named axis is checked. The stored value equals the reading that axis gives in
        // the held pose: 0.5 for x when flat, 0.4 for z on edge.
        assertEquals(offset, phone.activity.prefs.getFloat(key, 0), 0.01);

        phone.click(screen);
        phone.click(reset);
        phone.click(R.id.button_calibrate_reset_no);
        assertEquals(screenClass, phone.screen().getClass());
        phone.click(reset);
        phone.click(R.id.button_calibrate_reset_yes);
        // The default here is 1, so a missing key would fail the check; answering yes must
        // actually write 0.
        assertEquals(0, phone.activity.prefs.getFloat(key, 1), 0);
        assertEquals(phone.activity.getString(R.string.calibrate_reset_done), ShadowToast.getTextOfLatestToast());
        assertEquals(CalibrateFragment.class, phone.screen().getClass());
    }

    @Test
    public void accelerometerXyLearnsWhileFlat() {
        accelerometer(R.id.button_calibrate_accelerometer_xy, R.id.button_calibrate_accelerometer_xy_start,
                R.id.button_calibrate_accelerometer_reset_xy, CalibrateAccelerometerXyFragment.class,
                new float[]{0.5f, -0.3f, 9.8f}, "AccOfsX", 0.5f);
    }

    @Test
    public void accelerometerZLearnsOnEdge() {
        accelerometer(R.id.button_calibrate_accelerometer_z, R.id.button_calibrate_accelerometer_z_start,
                R.id.button_calibrate_accelerometer_reset_z, CalibrateAccelerometerZFragment.class,
                new float[]{9.8f, 0, 0.4f}, "AccOfsZ", 0.4f);
    }

    /** Turns the phone through a field of 45 µT centred on the given offset. */
    static void turn(Phone phone, float[] centre) {
        for (int i = 0; i <= 1800; i++) {
            // Points spiral over a sphere: z steps down from near 1 to about -1, r is the matching
            // ring radius, and the angle grows by a fixed step. Each point is scaled to 45 and
            // shifted by centre.
            double z = 1 - 2 * (i + 0.5) / 1800, r = Math.sqrt(1 - z * z), a = i * 2.39996;
            phone.send(phone.mag, (float) (centre[0] + 45 * r * Math.cos(a)), (float) (centre[1] + 45 * r * Math.sin(a)), (float) (centre[2] + 45 * z));
        }
        phone.idle(400);
    }

    @Test
    public void compassEllipsoidFindsTheCentre() {
        Phone phone = Phone.openFromMenu(R.id.button_calibrate);
        CompassSensor sensor = phone.activity.sensorTracker;
        phone.click(R.id.button_calibrate_compass_min_max);
        phone.click(R.id.button_calibrate_compass_next);
        ProgressBar progress = phone.view(R.id.progressBar1);
        turn(phone, new float[]{12, -8, 30});
        // The full pass of samples ends the run: the progress bar is full and the finished screen
        // is shown.
        assertEquals(100, progress.getProgress());
        assertEquals(CalibrateFinishedFragment.class, phone.screen().getClass());
        phone.click(R.id.button_close);
        assertEquals(CalibrateFragment.class, phone.screen().getClass());
        // The fitted centre of the turned field becomes the stored offset: x is 12 and z is 30,
        // taken from the centre passed to turn.
        assertEquals(12, phone.activity.prefs.getFloat("MagOfsX", 0), 0.01);
        assertEquals(30, phone.activity.prefs.getFloat("MagOfsZ", 0), 0.01);

        // A second run turned down keeps the stored offsets
        phone.click(R.id.button_calibrate_compass_min_max);
        phone.click(R.id.button_calibrate_compass_next);
        turn(phone, new float[]{0, 0, 0});
        // The second turn is centred on zero, so if this answer were not honoured, magOffset (read
        // here by reflection) would move away from 12, -8, 30.
        phone.click(R.id.button_no);
        assertArrayEquals(new float[]{12, -8, 30}, (float[]) ReflectionHelpers.getField(sensor, "magOffset"), 0.01f);

        phone.click(R.id.button_calibrate_compass_min_max);
        phone.click(R.id.button_reset);
        phone.click(R.id.button_calibrate_reset_yes);
        // Reset clears both the live offset in the sensor and the stored key; the default of 1
        // again proves that 0 was written.
        assertArrayEquals(new float[]{0, 0, 0}, (float[]) ReflectionHelpers.getField(sensor, "magOffset"), 0);
        assertEquals(0, phone.activity.prefs.getFloat("MagOfsX", 1), 0);
    }

    @Test
    public void deviationCorrectsTheHeadingAndIsKept() throws Exception {
        Phone phone = Phone.openFromMenu(R.id.button_calibrate);
        phone.click(R.id.button_calibrate_compass_deviation);
        // With no deviation learned yet, holding the phone flat at 10 gives a true heading of 10.
        phone.holdFlat(10);
        assertEquals(10, phone.activity.sensorTracker.trueHeading, 0.5);
        // Setting the deviation takes the heading held at that moment as 0, so the same pose then
        // displays 0.
        phone.click(R.id.button_calibrate_compass_setdeviation);
        phone.holdFlat(10);
        assertEquals(0, phone.activity.sensorTracker.displayHeading, 0.5);

        // A fresh Phone and activity load the stored deviation, so the same pose reads 0 there as
        // well.
        Phone restarted = new Phone();
        restarted.start();
        restarted.holdFlat(10);
        assertEquals(0, restarted.activity.sensorTracker.trueHeading, 0.5);

        // After the deviation is reset, the raw heading of 10 comes back.
        phone.click(R.id.button_calibrate_compass_reset);
        phone.click(R.id.button_calibrate_reset_yes);
        assertEquals(CalibrateFragment.class, phone.screen().getClass());
        phone.holdFlat(10);
        assertEquals(10, phone.activity.sensorTracker.trueHeading, 0.5);
    }
}
