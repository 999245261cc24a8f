/*
 * Checks Vector3, Quaternion and AppUtils.fitEllipsoid with inputs whose answers are known
 * exactly. The quaternion test covers rotation, the cross product, building from an axis and angle
 * or from a basis, the order of multiplication, slerp across a sign flip, and conversion to 4x4
 * and 3x3 matrices. The fit test samples a known ellipsoid and expects its centre and radii back.
 */
package com.syvafen.ballcompass3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The vector and quaternion maths of the fusion, and the ellipsoid fit of the calibration. */
public class GeometryTest {

    /**
     * Flattens a vector so it can be compared with assertArrayEquals.
     */
    static float[] of(Vector3 v) {
        return new float[]{v.x, v.y, v.z};
    }

    @Test
    public void quaternionsRotateAsTheFusionUsesThem() {
        Quaternion quarter = new Quaternion();
        quarter.setFromAxisAngleComponents((float) Math.PI / 2, 0, 0, 1);
        // A quarter turn about z carries x onto y.
        assertArrayEquals(new float[]{0, 1, 0}, of(new Vector3(1, 0, 0).rotate(quarter)), 1e-6f);
        assertArrayEquals(new float[]{0, 0, 1}, of(new Vector3(1, 0, 0).cross(new Vector3(0, 1, 0))), 0);

        // Each branch of the matrix conversion: identity, and half turns about x, y and z
        Vector3 x = new Vector3(1, 0, 0), y = new Vector3(0, 1, 0), z = new Vector3(0, 0, 1);
        Vector3 nx = new Vector3(-1, 0, 0), ny = new Vector3(0, -1, 0), nz = new Vector3(0, 0, -1);
        Vector3[][] bases = {{x, y, z}, {x, ny, nz}, {nx, y, nz}, {nx, ny, z}};
        // Each row holds w and the magnitudes of x, y and z. A half turn has w 0 and one unit
        // component on its axis. abs hides the sign, because q and -q give the same rotation.
        float[][] expected = {{1, 0, 0, 0}, {0, 1, 0, 0}, {0, 0, 1, 0}, {0, 0, 0, 1}};
        for (int i = 0; i < bases.length; i++) {
            Quaternion q = new Quaternion();
            q.setFromRotationMatrix(bases[i][0], bases[i][1], bases[i][2]);
            assertArrayEquals(expected[i], new float[]{q.w, Math.abs(q.x), Math.abs(q.y), Math.abs(q.z)}, 1e-6f);
        }

        // Order: multiply applies the argument first, premultiply last
        Quaternion roll = new Quaternion();
        roll.setFromAxisAngleComponents((float) Math.PI / 2, 1, 0, 0);
        Quaternion a = new Quaternion(), b = new Quaternion();
        a.copy(quarter);
        a.multiply(roll);
        b.copy(quarter);
        b.premultiply(roll);
        // For a, the roll acts first and takes y to z, which the turn about z leaves in place. For
        // b, the z turn acts first and takes x to y, and the roll then takes y to z.
        assertArrayEquals(new float[]{0, 0, 1}, of(new Vector3(0, 1, 0).rotate(a)), 1e-6f);
        assertArrayEquals(new float[]{0, 0, 1}, of(new Vector3(1, 0, 0).rotate(b)), 1e-6f);
        assertEquals(Math.PI / 2, roll.getRoll(), 1e-6);

        // slerp takes the short way even when the target's sign is flipped
        Quaternion from = new Quaternion(1, 0, 0, 0);
        // The target is the same quarter turn with all its components negated. Halfway along the
        // short path is an eighth turn about z, which sends x to (√2/2, √2/2, 0).
        Quaternion to = new Quaternion(-quarter.w, 0, 0, -quarter.z);
        from.slerp(to, 0.5f);
        float half = (float) Math.sqrt(2) / 2;
        assertArrayEquals(new float[]{half, half, 0}, of(new Vector3(1, 0, 0).rotate(from)), 1e-5f);

        float[] m = new float[16];
        quarter.toMatrix(m);
        assertArrayEquals(new float[]{0, -1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}, m, 1e-6f);
        float[] m3 = new float[9];
        quarter.toMatrix(m3);
        // The 3x3 form holds the same upper-left block as the 4x4, without the fourth row and
        // column.
        assertArrayEquals(new float[]{0, -1, 0, 1, 0, 0, 0, 0, 1}, m3, 1e-6f);
    }

    @Test
    public void ellipsoidFitFindsCentreAndRadii() {
        float[][] points = new float[200][];
        for (int i = 0; i < points.length; i++) {
            // The same spiral sampling as in CalibrationTest, stretched to radii 10, 20 and 30
            // along x, y and z, and centred at (3, -2, 5).
            double t = 1 - 2 * (i + 0.5) / points.length, r = Math.sqrt(1 - t * t), a = i * 2.39996;
            points[i] = new float[]{(float) (3 + 10 * r * Math.cos(a)), (float) (-2 + 20 * r * Math.sin(a)), (float) (5 + 30 * t)};
        }
        // fit[0] is the centre and fit[1] the radii, both as double arrays.
        Object[] fit = AppUtils.fitEllipsoid(points);
        assertArrayEquals(new double[]{3, -2, 5}, (double[]) fit[0], 1e-3);
        assertArrayEquals(new double[]{10, 20, 30}, (double[]) fit[1], 1e-3);
        // Five points, all at zero, yield null instead of a fit.
        assertNull(AppUtils.fitEllipsoid(new float[5][3]));
    }
}
