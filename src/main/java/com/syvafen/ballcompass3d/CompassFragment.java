package com.syvafen.ballcompass3d;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvafen.ballcompass3d.fragments.MenuFragment;

/**
 * Hosts the GL compass, its case and the switch that opens the menu.
 */
public class CompassFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, VintageSwitch.OnStateChangedListener
{
	CompassGLSurfaceView glView;	// Compass View is our OpenGL view and handles the openGL Thread
	CompassRenderer renderer;	// Renderer is what is seen inside our compass view
	CompassCase compassCase;	// CompassCase is a color bitmap border like a real compass.
	VintageSwitch vintageSwitch;
	SharedPreferences prefs;

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// prefs must be set before the view is built, because the view setup reads it.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());	// prepare shared preferences
	}

	@Override
	public void onResume ()
	{
		super.onResume();
		// Preference changes are handled only between onResume and onPause. The stored value is applied once
		// when the view is built.
		prefs.registerOnSharedPreferenceChangeListener(this);	// setup change event handler
		glView.onResume();
	}

	@Override
	public void onPause ()
	{
		super.onPause();
		prefs.unregisterOnSharedPreferenceChangeListener(this);	// release change event handler
		glView.onPause();
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View result = inflater.inflate(R.layout.fragment_compass, container, false);
		glView = result.findViewById(R.id.compassView1);	// Initialize/bind Metal Compass View
		// The renderer reads the activity's sensorTracker, so the host must be MainActivity or the
		// cast throws.
		renderer = new CompassRenderer(getActivity().getApplicationContext(), ((MainActivity)getActivity()).sensorTracker);
		glView.setRenderer(renderer);					// Setup default renderer for the Compass View
		compassCase = result.findViewById(R.id.compassCase1);	// Initialize/bind Compass Dial View
		vintageSwitch = result.findViewById(R.id.vintageSwitch1);	// Initialize/bind Switch View
		vintageSwitch.setOnStateChangedListener(this);	// Specify event handler for vintageSwitch

		// The listener fires only on later changes, so the stored crosshair setting is applied
		// now.
		onSharedPreferenceChanged(prefs, "crosshairs");	// Show/Hide dial lines
		return result;
	}

	@Override
	public void onSharedPreferenceChanged (SharedPreferences sharedPreferences, String key)
	{
		if (key.equals("crosshairs"))
		{
			compassCase.setCrosshairsEnabled(prefs.getBoolean("crosshairs", false));
		}
	}

	@Override
	public void onStateChanged (final VintageSwitch sender)
	{
		// Up (state 1) clears the back stack and shows the menu, then springs back to 0 after 1000
		// ms. setState does not fire the listener, so this does not re-enter.
		if (sender.getState() == 1)	// detect UP position
		{
			getFragmentManager().executePendingTransactions();
			while (getFragmentManager().getBackStackEntryCount() > 0)
				getFragmentManager().popBackStackImmediate();
			AppUtils.addFragment(getFragmentManager(), R.id.bottom_container, new MenuFragment());

			// Request to return to switch to off position in 1 second delay
			sender.postDelayed(new Runnable() {public void run () {sender.setState(0);}}, 1000);
		}
	}
}
