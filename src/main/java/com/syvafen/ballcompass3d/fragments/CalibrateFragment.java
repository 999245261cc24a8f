/*
 * Shows four calibration buttons. Each one swaps this screen for a calibration screen through
 * AppUtils.replaceFragment, which removes the fragment in the container, adds the new one with
 * slide animations and pushes the change onto the back stack. Back therefore returns to this menu.
 */
package com.syvafen.ballcompass3d.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvafen.ballcompass3d.AppUtils;
import com.syvafen.ballcompass3d.R;

/**
 * A Fragment with buttons for different sensor calibrations.
 */
public class CalibrateFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle extra) {
		View fragView = inflater.inflate(R.layout.fragment_calibrate, container, false);

		// Set click listeners on the calibration buttons
		fragView.findViewById(R.id.button_calibrate_accelerometer_xy).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	  // getId() is the id of the container this fragment sits in, so the new screen
		    	  // takes this one's place rather than going into some other view.
		    	  AppUtils.replaceFragment(getFragmentManager(), getId(), new CalibrateAccelerometerXyFragment());
		      }
		    });

		fragView.findViewById(R.id.button_calibrate_accelerometer_z).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	  AppUtils.replaceFragment(getFragmentManager(), getId(), new CalibrateAccelerometerZFragment());
		      }
		    });

		fragView.findViewById(R.id.button_calibrate_compass_min_max).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	  // The min/max button opens the ellipsoid calibration screen.
		    	  AppUtils.replaceFragment(getFragmentManager(), getId(), new CalibrateCompassEllipsoidFragment());
		      }
		    });

		fragView.findViewById(R.id.button_calibrate_compass_deviation).setOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) {
		    	  AppUtils.replaceFragment(getFragmentManager(), getId(), new CalibrateCompassDeviationFragment());
		      }
		    });
		
		return fragView;
	}
}
