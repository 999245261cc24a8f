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
import com.syvafen.ballcompass3d.R;

public class CalibrateCompassEllipsoidFragment extends j {
	SharedPreferences preferences;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The field is set only here and o() reads it, so it is null until a(Bundle) has run.
        preferences = PreferenceManager.getDefaultSharedPreferences(h());
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calibrate_compass_ellipsoid, container, false);

        view.findViewById(R.id.button_calibrate_compass_next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.replaceFragment(j(), g(), new CalibrateEllipsoidRunningFragment());
			}
		});
        view.findViewById(R.id.button_reset).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.replaceFragment(j(), g(), new CalibrateResetSensorFragment());
			}
		});
        
        return view;
    }

    @Override
    public void n() {
        super.n();
        // This always syncs orientation, while o() switches to sensor orientation only when the
        // lock is off.
        AppUtils.syncOrientation(h());
    }

    @Override
    public void o() {
        super.o();

        // A missing orientation_lock key counts as true, so only an explicit false reaches
        // setSensorOrientation.
        if (!preferences.getBoolean("orientation_lock", true)) {
                AppUtils.setSensorOrientation(h());
        }
    }
}
