package com.syvafen.ballcompass3d.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.syvafen.ballcompass3d.AppUtils;
import com.syvafen.ballcompass3d.R;

public class MenuFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(R.layout.fragment_menu, container, false);

        // Each listener keeps only a Class, and Fragment.instantiate is called with its name on every
        // click.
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
                // This always targets R.id.bottom_container rather than getId(), unlike the
                // calibration screens.
                AppUtils.replaceFragment(getFragmentManager(), R.id.bottom_container, Fragment.instantiate(getActivity(), screenClass.getName()));
        }
    }
}
