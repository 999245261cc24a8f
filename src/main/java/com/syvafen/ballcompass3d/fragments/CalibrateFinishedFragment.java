/*
 * Ends the ellipsoid calibration by letting the user choose between two calls on the activity's
 * sensor tracker: no calls loadPrefs and close calls savePrefs, and both then unwind the
 * calibration screens. Like the other calibration screens it syncs orientation on resume and
 * returns to sensor orientation on pause only when orientation_lock is explicitly false.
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
import com.syvafen.ballcompass3d.MainActivity;
import com.syvafen.ballcompass3d.R;

public class CalibrateFinishedFragment extends Fragment {
	SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is filled only here and read in onPause, so it is null before onCreate runs.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calibrate_finished, container, false);

        // Both buttons end with the same three popBackStack calls and differ only in loadPrefs versus
        // savePrefs first, so keep the counts equal.
        view.findViewById(R.id.button_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                ((MainActivity)getActivity()).sensorTracker.loadPrefs();
                // The framework FragmentManager queues each popBackStack request instead of
                // running it at once, so the three pops are carried out together after this click
                // returns.
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
			}
		});
        view.findViewById(R.id.button_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                ((MainActivity)getActivity()).sensorTracker.savePrefs();
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
			}
		});
        
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.syncOrientation(getActivity());
    }
    
    @Override
    public void onPause() {
        super.onPause();

        // With no stored orientation_lock the default true applies and nothing changes here.
        if (!preferences.getBoolean("orientation_lock", true)) {
                AppUtils.setSensorOrientation(getActivity());
        }
    }
}
