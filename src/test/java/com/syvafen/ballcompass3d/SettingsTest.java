/*
 * Checks that settings rows store their values and that each value reaches the running app. The
 * settings screen is opened from the menu, and its rows are reached by their position. Each change
 * is then checked in MainActivity.prefs and in the live objects: CompassCase, the requested
 * orientation, and the root layout's keep-screen-on flag. The private fields of sensorTracker are
 * read by reflection. Automatic declination is fed by shadow location fixes, and manual
 * declination is typed into the row's edit field. Both paths must leave the same value in prefs,
 * in the tracker and in a toast.
 */
package com.syvafen.ballcompass3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings rows store their values, and each value takes effect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static View row(Phone phone, int index) {
        // Rows are the children of the first child of the fragment's root view, in layout order.
        // Index 5 is the declination row, so reordering the layout shifts every index used here.
        return ((ViewGroup) ((ViewGroup) phone.screen().getView()).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void rowsStoreAndApplyTheirSettings() {
        Phone phone = Phone.openFromMenu(R.id.button_settings);
        MainActivity activity = phone.activity;
        CompassCase compassCase = phone.view(R.id.compassCase1);
        assertFalse(compassCase.crosshairsEnabled);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Row 2 starts checked, unlike the other toggles.
        assertTrue(((CheckBox) row(phone, 2).findViewById(R.id.checkbox)).isChecked());

        // One tap on each of rows 0 to 3. Below, crosshairs, keep-screen-on and sensor orientation
        // are on, and row 2 has gone from checked to unchecked.
        for (int i = 0; i < 4; i++) Phone.tap(row(phone, i));
        ((Spinner) row(phone, 4).findViewById(R.id.spinner1)).setSelection(3);
        // Lets the spinner's selection be reported before the results are read.
        phone.idle(100);

        assertTrue(activity.prefs.getBoolean("crosshairs", false));
        assertTrue(compassCase.crosshairsEnabled);
        assertTrue(phone.view(R.id.RelativeLayout1).getKeepScreenOn());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        assertFalse(((CheckBox) row(phone, 2).findViewById(R.id.checkbox)).isChecked());
        assertEquals(false, ReflectionHelpers.getField(activity.sensorTracker, "gyroEnabled"));
        assertEquals(3, activity.prefs.getInt("compassFilterRatio", 1));
        // With ratio 3 stored, the tracker's filterAlpha reads exactly 1.
        assertEquals(1f, (float) ReflectionHelpers.getField(activity.sensorTracker, "filterAlpha"), 0);
    }

    static Location place(double latitude, double longitude) {
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        // The current time makes this the newest fix when fixes are compared by time.
        place.setTime(System.currentTimeMillis());
        return place;
    }

    static void assertDeclinationAt(MainActivity activity, float latitude, float longitude) {
        // Expected value at altitude 0 for the current time. The preference default of -100 makes
        // a missing key fail instead of passing by chance.
        float expected = new GeomagneticField(latitude, longitude, 0, System.currentTimeMillis()).getDeclination();
        assertEquals(expected, activity.prefs.getFloat("declination", -100), 0.01);
        assertEquals(expected, activity.sensorTracker.declination, 0.01);
        // The toast must start with the declination label followed by ": ".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.declination) + ": "));
    }

    @Test
    public void automaticDeclinationComesFromTheLocation() {
        Context app = RuntimeEnvironment.getApplication();
        // Granted before the activity starts, so the lookup succeeds with no fix and falls back to
        // updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

        // No fix known yet: the first update gives it
        Phone phone = new Phone();
        MainActivity activity = phone.start();
        locations.simulateLocation(place(60.17, 24.94));
        // idle(0) runs the update that was posted to the main looper.
        phone.idle(0);
        assertDeclinationAt(activity, 60.17f, 24.94f);

        // Back on screen, the last-known fix gives it
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, place(-33.9, 151.2));
        // Pausing and resuming makes the activity ask again, and this time it finds the last-known
        // fix at latitude -33.9.
        phone.controller.pause().resume();
        phone.idle(0);
        assertDeclinationAt(activity, -33.9f, 151.2f);
    }

    @Test
    public void manualDeclinationIsTyped() {
        Phone phone = Phone.openFromMenu(R.id.button_settings);
        MainActivity activity = phone.activity;
        View row = row(phone, 5);
        EditText field = row.findViewById(R.id.editText1);
        // The field stays disabled until the mode spinner is set to 1, the manual mode.
        assertFalse(field.isEnabled());
        ((Spinner) row.findViewById(R.id.spinner1)).setSelection(1);
        phone.idle(100);
        assertEquals(1, activity.prefs.getInt("declination_mode", 0));
        assertTrue(field.isEnabled());

        field.setText("-7.25");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(-7.25f, activity.sensorTracker.declination, 0);
        // -7.25 is applied exactly, but the field is rewritten to one decimal, giving "-7.3".
        assertEquals("-7.3", field.getText().toString());

        field.setText("east");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Text that is not a number stores 0. The default of 1 shows that the 0 was really
        // written.
        assertEquals(0f, activity.prefs.getFloat("declination", 1), 0);
        assertEquals(0f, activity.sensorTracker.declination, 0);
    }
}
