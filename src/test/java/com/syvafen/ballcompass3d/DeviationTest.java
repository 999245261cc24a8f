package com.syvafen.ballcompass3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The deviation curve's interpolation and storage, and the table's choice of curve. */
public class DeviationTest {

    @Test
    public void curveInterpolatesAcrossZero() {
        DeviationCurve curve = new DeviationCurve();
        curve.addPoint(350, 0);   // reads 350 where 0 is true: +10
        curve.addPoint(10, 0);    // -10
        assertEquals(10, curve.valueAt(350), 1e-4);
        assertEquals(0, curve.valueAt(0), 1e-4);
        assertEquals(5, curve.valueAt(355), 1e-4);
        assertEquals(-5, curve.valueAt(-355), 1e-4);
        // Going the long way round, from 10 to 350
        assertEquals(0, curve.valueAt(180), 1e-4);

        // A point at the same degree replaces the old one
        curve.addPoint(10, 20);
        assertEquals(10, curve.valueAt(10), 1e-4);
        assertEquals(2, curve.entries.size());
    }

    @Test
    public void removeRangeWrapsAndJsonRoundTrips() throws Exception {
        DeviationCurve curve = new DeviationCurve();
        curve.addPoint(340, 0);
        curve.addPoint(20, 0);
        curve.addPoint(90, 80);
        curve.removeRange(330, 30);
        assertEquals(1, curve.entries.size());

        DeviationCurve copy = new DeviationCurve();
        copy.fromJson(curve.toJson());
        assertEquals(-10, copy.valueAt(0), 1e-4);
        assertEquals(-10, copy.valueAt(200), 1e-4);
    }

    @Test
    public void tableChoosesCurveByPitchRollAndRotation() throws Exception {
        DeviationTable table = new DeviationTable();
        assertSame(table.curves[4], table.curveFor(-60, 0));
        assertSame(table.curves[1], table.curveFor(0, 80));
        assertSame(table.curves[3], table.curveFor(0, -90));

        // Upright, roll 90: only curve 1 learns; roll 45 gets half of it
        table.calibrate(0, 90, 95, 0);
        assertEquals(-5, table.interpolate(0, 90, 95, 0), 1e-4);
        assertEquals(-2.5, table.interpolate(0, 45, 95, 0), 1e-4);
        assertEquals(0, table.interpolate(0, 0, 95, 0), 1e-4);

        // Flat with the display turned 90: the flat curve is keyed to heading less rotation
        table.calibrate(-90, 0, 185, 90);
        assertEquals(-5, table.curves[4].valueAt(95), 1e-4);
        assertEquals(-5, table.interpolate(-90, 0, 185, 90), 1e-4);

        DeviationTable copy = new DeviationTable();
        copy.fromJson(table.toJson());
        assertEquals(-5, copy.interpolate(-90, 0, 185, 90), 1e-4);
        table.resetAll();
        assertEquals(0, table.interpolate(0, 90, 95, 0), 0);
    }
}
