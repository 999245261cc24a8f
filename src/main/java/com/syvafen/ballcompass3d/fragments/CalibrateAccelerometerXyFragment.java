/*
 * Shows the accelerometer X/Y calibration screen, whose two buttons each swap in the next step
 * through AppUtils.replaceFragment. It touches no sensor or preference state, so every effect
 * comes from the screens it opens.
 */
package com.syvafen.ballcompass3d.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.syvafen.ballcompass3d.AppUtils;
import com.syvafen.ballcompass3d.R;

public class CalibrateAccelerometerXyFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself, so
		// the inflater must not also add it to container.
		View v = layoutInflater.inflate(R.layout.fragment_calibrate_accelerometer_xy, container, false);
		
		// Start opens CalibrateRunningFragment and reset opens CalibrateResetFragment, both passed
		// the same getId() target as this screen.
		v.findViewById(R.id.button_calibrate_accelerometer_xy_start).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.replaceFragment(getFragmentManager(), getId(), new CalibrateRunningFragment());
			}
		});
		v.findViewById(R.id.button_calibrate_accelerometer_reset_xy).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.replaceFragment(getFragmentManager(), getId(), new CalibrateResetFragment());
			}
		});
		
		return v;
	}
}
