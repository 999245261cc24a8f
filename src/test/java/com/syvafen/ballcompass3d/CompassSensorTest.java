/*
 * Tests CompassSensor on its own, outside the activity. It feeds readings through Phone's fake
 * sensors and reads the offset arrays by reflection. The first test moves one sensor through the
 * XY, Z and field calibration modes in turn, so each step starts from the offsets the previous one
 * left. The second test loads the shipped ball mesh and draws it into a recording GL10 to check
 * the buffer sizes.
 */
package com.syvafen.ballcompass3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** What the sensor learns in each calibration mode, and the shipped ball mesh. */
@RunWith(RobolectricTestRunner.class)
public class CompassSensorTest {

    /**
     * Returns the sensor's array itself, not a copy, so it shows the offsets as they are at that
     * moment.
     */
    static float[] offset(CompassSensor sensor, String name) {
        return ReflectionHelpers.getField(sensor, name);
    }

    @Test
    public void calibrationsLearnOnlyInTheirPose() {
        Phone phone = new Phone();
        Context context = RuntimeEnvironment.getApplication();
        // A stored x magnetic offset of 7 is seeded before the sensor is built, so the failed
        // field fit below can be seen to keep it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("MagOfsX", 7).commit();
        CompassSensor sensor = new CompassSensor(context);
        sensor.start();

        sensor.startAccelCalibrationXY();
        phone.send(phone.accel, 1, 5, 8);      // tilted: ignored
        phone.send(phone.accel, 9, 0, 1);      // on edge: ignored
        phone.send(phone.accel, 1, -1, 9.8f);  // flat: a tenth of x and y is learned
        assertArrayEquals(new float[]{0.1f, -0.1f, 0}, offset(sensor, "accelOffset"), 1e-6f);

        sensor.startAccelCalibrationZ();
        phone.send(phone.accel, 0, 0, 9.8f);   // flat: ignored
        phone.send(phone.accel, 9, 0, 1);      // on edge: z is learned
        sensor.stopCalibration();
        // z becomes 0.1, a tenth of the edge reading of 1, while x and y keep their values from
        // the XY step. After stopCalibration the z value is also in prefs.
        assertArrayEquals(new float[]{0.1f, -0.1f, 0.1f}, offset(sensor, "accelOffset"), 1e-6f);
        assertEquals(0.1f, PreferenceManager.getDefaultSharedPreferences(context).getFloat("AccOfsZ", 0), 1e-6f);

        // Too few samples for a fit: the offsets stay, and the run still ends
        final boolean[] done = {false};
        sensor.listeners.add(new CompassSensor.OrientationListener() {
            public void onOrientationChanged(CompassSensor s) { }
            public void onCalibrationProgress(int percent) { }
            public void onCalibrationDone() { done[0] = true; }
        });
        sensor.startFieldCalibration();
        // A three-sample buffer replaces the normal one, so the run fills after a few readings.
        // With so few points no fit is made, and magOffset keeps the seeded 7 and its zeros.
        sensor.calibrationSamples = new float[3][3];
        for (int i = 0; i < 4; i++) phone.send(phone.mag, i, 2 * i, 3 * i);
        assertTrue(done[0]);
        assertArrayEquals(new float[]{7, 0, 0}, offset(sensor, "magOffset"), 0);
    }

    @Test
    public void shippedMeshIsReadWhole() {
        XmlMesh mesh = new XmlMesh(RuntimeEnvironment.getApplication().getResources().getXml(R.xml.compass_sphere), 2f);
        List<Object[]> calls = new ArrayList<>();
        GL10 gl = LiveCompassTest.recording(calls);
        mesh.draw(gl, false);
        // Argument positions follow the GL10 signatures: the buffer is index 3 for glVertexPointer
        // and glTexCoordPointer, and index 2 for glNormalPointer. There are three floats per
        // vertex for position and normal, and two for texture.
        assertEquals(117 * 3, ((Buffer) LiveCompassTest.find(calls, "glVertexPointer")[3]).capacity());
        assertEquals(117 * 3, ((Buffer) LiveCompassTest.find(calls, "glNormalPointer")[2]).capacity());
        assertEquals(117 * 2, ((Buffer) LiveCompassTest.find(calls, "glTexCoordPointer")[3]).capacity());
        // Index 1 of glDrawElements is the index count, three per triangle, as the one-face mesh
        // in LiveCompassTest shows with a count of 3.
        assertEquals(168 * 3, LiveCompassTest.find(calls, "glDrawElements")[1]);
        // The first vertex is the pole at z 1, scaled by 2
        assertEquals(2f, ((java.nio.FloatBuffer) LiveCompassTest.find(calls, "glVertexPointer")[3]).get(2), 0);
    }
}
