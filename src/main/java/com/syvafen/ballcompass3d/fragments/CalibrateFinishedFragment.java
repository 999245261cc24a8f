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

public class CalibrateFinishedFragment extends j {
	SharedPreferences preferences;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The field is filled only here and read in o(), so it is null before a(Bundle) runs.
        preferences = PreferenceManager.getDefaultSharedPreferences(h());
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calibrate_finished, container, false);

        // Both buttons end with the same three j().c() calls and differ only in loadPrefs versus
        // savePrefs first, so keep the counts equal.
        view.findViewById(R.id.button_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                ((MainActivity)h()).sensorTracker.loadPrefs();
                j().c();
                j().c();
                j().c();
			}
		});
        view.findViewById(R.id.button_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                ((MainActivity)h()).sensorTracker.savePrefs();
                j().c();
                j().c();
                j().c();
			}
		});
        
        return view;
    }

    @Override
    public void n() {
        super.n();
        AppUtils.syncOrientation(h());
    }
    
    @Override
    public void o() {
        super.o();

        // The default is true, which keeps setSensorOrientation off unless orientation_lock is
        // stored as false.
        if (!preferences.getBoolean("orientation_lock", true)) {
                AppUtils.setSensorOrientation(h());
        }
    }
}
