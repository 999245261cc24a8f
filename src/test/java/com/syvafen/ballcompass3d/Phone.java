package com.syvafen.ballcompass3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/** The phone under the app in tests: its sensors, the main looper and touches. */
class Phone {
    final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    final Sensor accel = sensor(Sensor.TYPE_ACCELEROMETER);
    final Sensor mag = sensor(Sensor.TYPE_MAGNETIC_FIELD);
    final Sensor gyro = sensor(Sensor.TYPE_GYROSCOPE);
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** The phone's sensor of that type, added when it has none yet. */
    Sensor sensor(int type) {
        if (sensors.getDefaultSensor(type) == null)
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        return sensors.getDefaultSensor(type);
    }

    MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(0);
        return activity;
    }

    /** Starts the app, opens the menu with the menu key and taps the given row. */
    static Phone openFromMenu(int row) {
        Phone phone = new Phone();
        phone.start();
        phone.activity.openOptionsMenu();
        phone.idle(400);
        phone.click(row);
        return phone;
    }

    void send(Sensor sensor, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** Holds the phone still long enough for the fusion to settle on these readings. */
    void hold(float[] accelValues, float[] magValues) throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            send(accel, accelValues);
            send(mag, magValues);
            Thread.sleep(520);
        }
        send(accel, accelValues);
    }

    /** Flat, face up, the top of the phone pointing at the given magnetic heading. */
    void holdFlat(float heading) throws InterruptedException {
        double h = Math.toRadians(heading);
        hold(new float[]{0, 0, 9.81f}, new float[]{(float) (-20 * Math.sin(h)), (float) (20 * Math.cos(h)), -40});
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** Clicks the view with this id and lets the screens slide. */
    void click(int id) {
        view(id).performClick();
        idle(400);
    }

    /** A tap of a finger on the view. */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 2, 2);
        touch(view, MotionEvent.ACTION_UP, 2, 2);
    }

    /** Whether the view took the touch. */
    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The screen in the bottom container, or null. */
    Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.bottom_container);
    }

    /** The back key: the framework's Activity pops the fragment back stack first. */
    void back() {
        activity.getFragmentManager().popBackStackImmediate();
        idle(400);
    }

    int backStack() {
        return activity.getFragmentManager().getBackStackEntryCount();
    }
}
