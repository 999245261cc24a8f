package com.syvafen.ballcompass3d.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.a.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.syvafen.ballcompass3d.AppUtils;
import com.syvafen.ballcompass3d.MainActivity;
import com.syvafen.ballcompass3d.R;

public class CalibrateCompassDeviationFragment extends j {
	SharedPreferences preferences;

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// The field is set only here and n() dereferences it, so it stays null until a(Bundle) has
		// run.
		preferences = PreferenceManager.getDefaultSharedPreferences(h());
	}

	@Override
	public View a(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		View v = layoutInflater.inflate(R.layout.fragment_calibrate_compass_deviation, container, false);
		
		v.findViewById(R.id.button_calibrate_compass_setdeviation).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// let the CompassSensor save the deviation
				((MainActivity)h()).sensorTracker.saveDeviation();
			}
		});
		
		// Done only calls j().c() and saves nothing itself; storing happens only through the
		// setdeviation button.
		v.findViewById(R.id.button_calibrate_compass_done).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				j().c();
			}
		});
		
		v.findViewById(R.id.button_calibrate_compass_reset).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.replaceFragment(j(), g(), new CalibrateResetCompassFragment2());
			}
		});
		
		return v;
	}
	
    @Override
    public void n() {
        super.n();

        // The default is true, so setSensorOrientation runs only when orientation_lock is stored
        // as false.
        if (!preferences.getBoolean("orientation_lock", true)) {
                AppUtils.setSensorOrientation(h());
        }
    }
}
