package com.syvafen.ballcompass3d.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.a.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.syvafen.ballcompass3d.AppUtils;
import com.syvafen.ballcompass3d.CompassSensor;
import com.syvafen.ballcompass3d.MainActivity;
import com.syvafen.ballcompass3d.R;

/**
 * This fragment receives calibration callbacks only while it is in sensorTracker.listeners.
 */
public class CalibrateEllipsoidRunningFragment extends j implements CompassSensor.OrientationListener {
	SharedPreferences preferences;
	ProgressBar progressBar;
	
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(h());
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calibrate_ellipsoid_running, container, false);

        progressBar = ((ProgressBar) view.findViewById(R.id.progressBar1));

        return view;
    }
    
	/**
	 * This adds the listener before startFieldCalibration, so callbacks raised right at the start
	 * still reach it.
	 */
	@Override
    public void n() {
		super.n();
        AppUtils.syncOrientation(h());
        ((MainActivity)h()).sensorTracker.listeners.add(this);
        ((MainActivity)h()).sensorTracker.startFieldCalibration();
	}
    
	/**
	 * This cancels the calibration before removing the listener, the reverse of the order used in
	 * n().
	 */
	@Override
	public void o() {
		super.o();
        if (!preferences.getBoolean("orientation_lock", true)) {
            AppUtils.setSensorOrientation(h());
        }
        ((MainActivity)h()).sensorTracker.cancelFieldCalibration();
        ((MainActivity)h()).sensorTracker.listeners.remove(this);
	}
    
	@Override
	public void onOrientationChanged(CompassSensor sensorTracker) { }

	@Override
	public void onCalibrationProgress(final int progress) {
		// progress is final so the Runnable can capture it, and the bar is set on the UI thread
		// whatever thread calls this.
		h().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(progress);
			}
		});
	}	

	@Override
	public void onCalibrationDone() {
		h().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppUtils.replaceFragment(j(), g(), new CalibrateFinishedFragment());
			}
		});
	}

}
