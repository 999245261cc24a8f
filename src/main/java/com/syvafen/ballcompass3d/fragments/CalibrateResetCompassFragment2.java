package com.syvafen.ballcompass3d.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvafen.ballcompass3d.MainActivity;
import com.syvafen.ballcompass3d.R;

public class CalibrateResetCompassFragment2 extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		// This shares fragment_calibrate_reset and its button ids with
		// CalibrateResetSensorFragment; only the sensorTracker reset call differs.
		View v = layoutInflater.inflate(R.layout.fragment_calibrate_reset, container, false);
		
		v.findViewById(R.id.button_calibrate_reset_yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).sensorTracker.resetDeviation();
				Toast.makeText(getActivity(), getString(R.string.calibrate_reset_done), Toast.LENGTH_SHORT).show();
				// close this screen and the previous one
				getFragmentManager().popBackStack();
				getFragmentManager().popBackStack();
			}
		});
		
		// No leaves the deviation untouched and makes a single popBackStack call, one fewer than yes.
		v.findViewById(R.id.button_calibrate_reset_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ignore and return back to the compass calibration screen
				getFragmentManager().popBackStack();
			}
		});
		
		return v;
	}
}
