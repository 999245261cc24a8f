package com.syvafen.ballcompass3d.fragments;

import android.os.Bundle;
import android.support.v4.a.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.syvafen.ballcompass3d.AppUtils;
import com.syvafen.ballcompass3d.R;

public class CalibrateAccelerometerXyFragment extends j {

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}

	@Override
	public View a(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		// The false flag leaves attaching the view to the caller; container only supplies layout
		// parameters.
		View v = layoutInflater.inflate(R.layout.fragment_calibrate_accelerometer_xy, container, false);
		
		// Start opens CalibrateRunningFragment and reset opens CalibrateResetFragment, both passed
		// the same g() target as this screen.
		v.findViewById(R.id.button_calibrate_accelerometer_xy_start).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.replaceFragment(j(), g(), new CalibrateRunningFragment());
			}
		});
		v.findViewById(R.id.button_calibrate_accelerometer_reset_xy).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.replaceFragment(j(), g(), new CalibrateResetFragment());
			}
		});
		
		return v;
	}
}
