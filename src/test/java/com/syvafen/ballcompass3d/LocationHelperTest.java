/*
 * Checks LocationHelper.requestLocation against Robolectric's shadow of the application's location
 * manager. A stored last-known GPS fix is delivered once and leaves no update listener behind.
 * Without a usable fix, the helper waits for the first simulated update and then unregisters. Each
 * request hands its results to heard, and the main looper is idled before asserting so that
 * callbacks posted to it have run.
 */
package com.syvafen.ballcompass3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/** The last-known fix first, else the first update; a failed lookup falls back to updates. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same service the helper looks up through app, so fixes seeded or simulated here reach
     * it.
     */
    final ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    /**
     * Filled in order by the heard::add callback that request passes.
     */
    final List<Location> heard = new ArrayList<>();

    static Location fix(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        // Stamped with the current time; an unset time is 0 and would compare as older than any
        // other fix.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    void request() {
        new LocationHelper(app).requestLocation(app, heard::add);
    }

    @Test
    public void lastKnownFixIsUsed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location known = fix(60);
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, known);
        request();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertSame(known, heard.get(0));
        // No listener remains, so a known fix leaves no update request running.
        assertTrue(manager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutFixTheFirstUpdateIsUsed() {
        // No permission: the lookup fails; granted before its failure is heard
        request();
        // The permission comes after the request but before the looper runs, so the failed lookup
        // is what falls back to updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(Looper.getMainLooper()).idle();
        // Still empty: the fallback waits for an update rather than delivering anything itself.
        assertTrue(heard.isEmpty());
        manager.simulateLocation(fix(61));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(61, heard.get(0).getLatitude(), 0);
        // One update is enough; the listener has already been removed.
        assertTrue(manager.getLocationUpdateListeners().isEmpty());

        // With permission but no fix known, updates are asked for too
        heard.clear();
        // No last-known fix has been set, so this lookup succeeds with null and updates are
        // requested.
        request();
        shadowOf(Looper.getMainLooper()).idle();
        manager.simulateLocation(fix(62));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly 1, showing that a null lookup result is not passed on before the update.
        assertEquals(1, heard.size());
    }
}
