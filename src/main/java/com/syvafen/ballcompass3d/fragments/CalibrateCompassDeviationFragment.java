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
import com.syvafen.ballcompass3d.MainActivity;
import com.syvafen.ballcompass3d.R;

public class CalibrateCompassDeviationFragment extends Fragment {
	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field is set only here and onResume dereferences it, so it stays null until onCreate
		// has run.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		View v = layoutInflater.inflate(R.layout.fragment_calibrate_compass_deviation, container, false);
		
		v.findViewById(R.id.button_calibrate_compass_setdeviation).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// let the CompassSensor save the deviation
				((MainActivity)getActivity()).sensorTracker.saveDeviation();
			}
		});
		
		// Done only pops the back stack and saves nothing itself; storing happens only through the
		// setdeviation button.
		v.findViewById(R.id.button_calibrate_compass_done).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		
		v.findViewById(R.id.button_calibrate_compass_reset).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.replaceFragment(getFragmentManager(), getId(), new CalibrateResetCompassFragment2());
			}
		});
		
		return v;
	}
	
    @Override
    public void onResume() {
        super.onResume();

        // The default is true, so setSensorOrientation runs only when orientation_lock is stored
        // as false.
        if (!preferences.getBoolean("orientation_lock", true)) {
                AppUtils.setSensorOrientation(getActivity());
        }
    }
}
