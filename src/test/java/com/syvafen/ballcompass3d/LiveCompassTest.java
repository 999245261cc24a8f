/*
 * Follows fake sensor events through the fusion to the headings that CompassSensor publishes, and
 * on to CompassRenderer, which draws through a GL10 proxy that only records calls. The helpers
 * build that proxy, build an XmlResourceParser over an in-memory string so a mesh can be read
 * without a compiled resource, and look up recorded calls. A second test feeds a one-vertex mesh
 * that declares two texture sets.
 */
package com.syvafen.ballcompass3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** Sensor events through the fusion to the headings, and the renderer drawing the ball. */
@RunWith(RobolectricTestRunner.class)
public class LiveCompassTest {

    @Test
    public void sensorEventsTurnTheBall() throws Exception {
        Phone phone = new Phone();
        MainActivity activity = phone.start();
        // The declination of 5 is set before any reading, so the display heading below differs
        // from the true heading by that amount.
        activity.prefs.edit().putFloat("declination", 5).commit();
        CompassSensor sensor = activity.sensorTracker;

        // Flat at 90: the magnetic and true headings agree while no deviation is learned, the
        // display heading adds the declination of 5, and lying flat counts as a pitch of -90.
        phone.holdFlat(90);
        assertEquals(90, sensor.magneticHeading, 0.5);
        assertEquals(90, sensor.trueHeading, 0.5);
        assertEquals(95, sensor.displayHeading, 0.5);
        assertEquals(-90, sensor.pitch, 0.5);
        // Upright, facing the field: no pitch and no roll
        phone.hold(new float[]{0, 9.81f, 0}, new float[]{0, 40, -20});
        assertEquals(0, sensor.pitch, 0.5);
        assertEquals(0, sensor.roll, 0.5);

        // The renderer that CompassFragment made, drawing through a recording GL10
        CompassRenderer renderer = ((CompassFragment) activity.getFragmentManager().findFragmentById(R.id.compass_fragment)).renderer;
        List<Object[]> calls = new ArrayList<>();
        GL10 gl = recording(calls);
        renderer.onSurfaceCreated(gl, null);
        // ready is set asynchronously, so the test polls it for up to 100 × 50 ms, five seconds in
        // all.
        for (int i = 0; i < 100 && !renderer.ready; i++) Thread.sleep(50);
        assertTrue(renderer.ready);
        assertTrue(names(calls).contains("glBindTexture"));
        renderer.onSurfaceChanged(gl, 320, 480);
        // Clearing after setup leaves only the frame's own calls, so find sees the glMultMatrixf
        // and glDrawElements of onDrawFrame.
        calls.clear();
        renderer.onDrawFrame(gl);

        float[] expected = new float[16];
        // The expected model matrix comes from the sensor's pitchFrame quaternion, through the
        // same toMatrix conversion that GeometryTest checks.
        sensor.pitchFrame.toMatrix(expected);
        // gluLookAt multiplies first; the model's turn is the last matrix
        Object[] mult = find(calls, "glMultMatrixf");
        assertArrayEquals(expected, (float[]) mult[0], 0);
        assertEquals(168 * 3, find(calls, "glDrawElements")[1]);
        // The third argument of glViewport is the width passed to onSurfaceChanged.
        assertEquals(320, find(calls, "glViewport")[2]);
    }

    @Test
    public void meshSkipsTextureCoordinatesItDidNotAllocate() throws Exception {
        // Two texture sets declared: the texcoord elements are read and dropped
        XmlMesh mesh = new XmlMesh(parser("<mesh><faces count=\"1\"><face v1=\"0\" v2=\"0\" v3=\"0\"/></faces>"
                + "<geometry vertexcount=\"1\"><vertexbuffer positions=\"true\" texture_coords=\"2\"><vertex>"
                + "<position x=\"1\" y=\"2\" z=\"3\"/><texcoord u=\"0.5\" v=\"0.5\"/><texcoord u=\"1.0\" v=\"0.0\"/>"
                + "</vertex></vertexbuffer></geometry></mesh>"), 2);
        List<Object[]> calls = new ArrayList<>();
        mesh.draw(recording(calls), false);
        // The texture array is switched off for this mesh, and its single face gives an index
        // count of 3.
        assertEquals(GL10.GL_TEXTURE_COORD_ARRAY, find(calls, "glDisableClientState")[0]);
        assertEquals(3, find(calls, "glDrawElements")[1]);
    }

    /** Mesh XML from text, read through the parser interface that a compiled resource gives. */
    static XmlResourceParser parser(String xml) throws Exception {
        XmlPullParser pull = Xml.newPullParser();
        pull.setInput(new StringReader(xml));
        AttributeSet attributes = Xml.asAttributeSet(pull);
        // Calls declared on AttributeSet go to the attribute view of the pull parser, and all
        // other calls go to the parser itself. close returns without reaching either.
        return (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(), new Class<?>[]{XmlResourceParser.class},
                (proxy, method, args) -> method.getName().equals("close") ? null
                        : method.invoke(method.getDeclaringClass() == AttributeSet.class ? attributes : pull, args));
    }

    /** A GL10 that records each call's name and arguments. */
    static GL10 recording(List<Object[]> calls) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            // Each call is stored as its name and argument array, and every call returns null.
            calls.add(new Object[]{method.getName(), args});
            return null;
        });
    }

    static List<String> names(List<Object[]> calls) {
        List<String> names = new ArrayList<>();
        for (Object[] call : calls) names.add((String) call[0]);
        return names;
    }

    /** The arguments of the last call of that name. */
    static Object[] find(List<Object[]> calls, String name) {
        Object[] found = null;
        // Scans the whole list, so the last matching call is the one returned.
        for (Object[] call : calls) if (call[0].equals(name)) found = (Object[]) call[1];
        if (found == null) throw new AssertionError(name + " not called");
        return found;
    }
}
