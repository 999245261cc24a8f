package com.syvafen.ballcompass3d.fragments;

import android.os.Bundle;
import android.support.v4.a.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.syvafen.ballcompass3d.AppUtils;
import com.syvafen.ballcompass3d.R;

public class MenuFragment extends j {

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.fragment_menu, container, false);

        // Each listener keeps only a Class, and j.a is called with its name on every click.
        v.findViewById(R.id.button_calibrate).setOnClickListener(new OpenScreenListener(CalibrateFragment.class));
        v.findViewById(R.id.button_settings).setOnClickListener(new OpenScreenListener(PreferencesFragment.class));
        v.findViewById(R.id.button_about).setOnClickListener(new OpenScreenListener(AboutFragment.class));

        return v;
    }

    /**
     * Opens the given fragment class in the bottom container.
     */
    class OpenScreenListener implements OnClickListener {
        Class<?> screenClass;

        public OpenScreenListener(Class<?> screenClass) {
                this.screenClass = screenClass;
        }

        @Override
        public void onClick(View v) {
                // This always targets R.id.bottom_container rather than g(), unlike the
                // calibration screens.
                AppUtils.replaceFragment(j(), R.id.bottom_container, j.a(h(), screenClass.getName()));
        }
    }
}
