/*
 * Introduces the ellipsoid calibration: next opens the running screen and reset opens the reset
 * screen that calls resetMagOffset. The preferences read in onCreate decide in onPause whether to
 * hand orientation back to the sensor, while onResume syncs orientation every time, so the pair
 * brackets the period the screen is in front.
 */
package com.syvafen.ballcompass3d.fragments;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.syvafen.ballcompass3d.AppUtils;
import com.syvafen.ballcompass3d.R;

public class CalibrateCompassEllipsoidFragment extends Fragment {
	SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is set only here and onPause reads it, so it is null until onCreate has run.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calibrate_compass_ellipsoid, container, false);

        view.findViewById(R.id.button_calibrate_compass_next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.replaceFragment(getFragmentManager(), getId(), new CalibrateEllipsoidRunningFragment());
			}
		});
        view.findViewById(R.id.button_reset).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.replaceFragment(getFragmentManager(), getId(), new CalibrateResetSensorFragment());
			}
		});
        
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This always syncs orientation, while onPause switches to sensor orientation only when the
        // lock is off.
        AppUtils.syncOrientation(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        // getBoolean defaults to true, so with no stored orientation_lock value the lock counts as
        // on and orientation stays as onResume set it; only an explicit false switches to sensor
        // orientation.
        if (!preferences.getBoolean("orientation_lock", true)) {
                AppUtils.setSensorOrientation(getActivity());
        }
    }
}
