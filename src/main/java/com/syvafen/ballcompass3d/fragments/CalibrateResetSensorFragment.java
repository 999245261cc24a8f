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

public class CalibrateResetSensorFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		// This uses the same layout and ids as CalibrateResetCompassFragment2, but here yes calls
		// resetMagOffset instead of resetDeviation.
		View v = layoutInflater.inflate(R.layout.fragment_calibrate_reset, container, false);
		
		v.findViewById(R.id.button_calibrate_reset_yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).sensorTracker.resetMagOffset();
				Toast.makeText(getActivity(), getString(R.string.calibrate_reset_done), Toast.LENGTH_SHORT).show();
				// close this screen and the previous one
				getFragmentManager().popBackStack();
				getFragmentManager().popBackStack();
			}
		});
		
		// No touches no sensor state and makes one popBackStack call where yes makes two.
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
