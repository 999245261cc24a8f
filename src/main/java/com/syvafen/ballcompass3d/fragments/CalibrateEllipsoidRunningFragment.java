/*
 * Runs a live field calibration: onResume subscribes this fragment to the activity's CompassSensor
 * and starts it, and the sensor reports back through the OrientationListener callbacks. Completion
 * replaces this screen with the finished screen, while onPause cancels the run and leaves the
 * listener list, so no more callbacks reach this fragment after it is paused.
 */
package com.syvafen.ballcompass3d.fragments;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.syvafen.ballcompass3d.AppUtils;
import com.syvafen.ballcompass3d.CompassSensor;
import com.syvafen.ballcompass3d.MainActivity;
import com.syvafen.ballcompass3d.R;

public class CalibrateEllipsoidRunningFragment extends Fragment implements CompassSensor.OrientationListener {
	SharedPreferences preferences;
	ProgressBar progressBar;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calibrate_ellipsoid_running, container, false);

        progressBar = view.findViewById(R.id.progressBar1);

        return view;
    }
    
	@Override
    public void onResume() {
		super.onResume();
        // The listener is added before startFieldCalibration, so a progress or done callback fired
        // right away already finds this fragment.
        AppUtils.syncOrientation(getActivity());
        ((MainActivity)getActivity()).sensorTracker.listeners.add(this);
        ((MainActivity)getActivity()).sensorTracker.startFieldCalibration();
	}
    
	/**
	 * This cancels the calibration before removing the listener, the reverse of the order used in
	 * onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
        if (!preferences.getBoolean("orientation_lock", true)) {
            AppUtils.setSensorOrientation(getActivity());
        }
        ((MainActivity)getActivity()).sensorTracker.cancelFieldCalibration();
        ((MainActivity)getActivity()).sensorTracker.listeners.remove(this);
	}
    
	/**
	 * Orientation updates are ignored; this screen reacts only to calibration progress and
	 * completion.
	 */
	@Override
	public void onOrientationChanged(CompassSensor sensorTracker) { }

	@Override
	public void onCalibrationProgress(final int progress) {
		// runOnUiThread puts the bar update on the UI thread whichever thread delivers the
		// callback, running it at once if already there and posting it otherwise.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(progress);
			}
		});
	}	

	@Override
	public void onCalibrationDone() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppUtils.replaceFragment(getFragmentManager(), getId(), new CalibrateFinishedFragment());
			}
		});
	}

}
