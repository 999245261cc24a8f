/*
 * Hosts the compass screen: it creates the sensor model and the location helper, shows the layout
 * and loads a banner ad. It listens to the default shared preferences from onCreate onward. On
 * each resume it replays four keys through the same handler so the stored settings take effect.
 * Declination comes either from the device location through GeomagneticField, which is written
 * back to the preferences, or from the stored value. Pausing stops the sensor and cancels any
 * pending location request.
 */
package com.syvafen.ballcompass3d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.syvafen.ballcompass3d.fragments.MenuFragment;

import java.util.Locale;

@SuppressLint("Registered")
public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	public CompassSensor sensorTracker;	// Our model of the sensor
	public SharedPreferences prefs;
	public LocationHelper locationHelper;	// to find correct declination

	public AdView adView;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		sensorTracker = new CompassSensor(this);
		locationHelper = new LocationHelper(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);	// prepare shared preferences
		prefs.registerOnSharedPreferenceChangeListener(this);	// setup change event handler

		// Setup default activity UI (layout) as specified in main activity XML file
		setContentView(R.layout.main_activity);

		MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

		adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void onResume ()
	{
		super.onResume();
		sensorTracker.start();
		onSharedPreferenceChanged(prefs, "prevent_standby");
		onSharedPreferenceChanged(prefs, "orientation_lock");
		// The stored declination is applied before the mode key, so auto mode uses the last
		// computed value until a new location arrives.
		onSharedPreferenceChanged(prefs, "declination");
		onSharedPreferenceChanged(prefs, "declination_mode");
	}

	@Override
	protected void onPause ()
	{
		super.onPause();
		sensorTracker.stop();
		locationHelper.cancelRequest();
	}

	@Override
	protected void onDestroy ()
	{
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu (Menu menu)
	{
		// Pending transactions run first so the back-stack count is current. Every entry is popped
		// before the menu fragment is added, and returning false keeps the system options menu
		// from appearing.
		getFragmentManager().executePendingTransactions();
		while (getFragmentManager().getBackStackEntryCount() > 0)
			getFragmentManager().popBackStackImmediate();
		AppUtils.addFragment(getFragmentManager(), R.id.bottom_container, new MenuFragment());
		return false;
	}

	@Override
	public void onSharedPreferenceChanged (SharedPreferences sharedPreferences, String key)
	{
		if (key.equals("orientation_lock"))
		{
			// Defaults to locked when the preference has never been set.
			if (prefs.getBoolean("orientation_lock", true))
				AppUtils.syncOrientation(this);
			else
				AppUtils.setSensorOrientation(this);
		}
		else if (key.equals("prevent_standby"))
		{
			findViewById(R.id.RelativeLayout1).setKeepScreenOn(prefs.getBoolean("prevent_standby", false));
		}
		else if (key.equals("declination_mode"))
		{
			if (prefs.getInt("declination_mode", 0) == 0)	// auto
			{
				// The received location yields a declination that is stored. That write reaches
				// this listener under the "declination" key, which passes the value to the sensor.
				locationHelper.requestLocation(this, new LocationHelper.OnLocationListener() {
					@Override
					public void onLocationReceived (Location location)
					{
						GeomagneticField geomagneticField = new GeomagneticField((float)location.getLatitude(), (float)location.getLongitude(),
								(float)location.getAltitude(), System.currentTimeMillis());
						prefs.edit().putFloat("declination", geomagneticField.getDeclination()).apply();
						// Shown with one decimal in the user's locale; for example, 4.27 becomes
						// "4.3°".
						Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.declination) + ": " + String.format(Locale.getDefault(), "%.1f", geomagneticField.getDeclination()) + "°", Toast.LENGTH_LONG).show();
						// The helper already cleared its callback before calling here, so this
						// only resets the field again.
						locationHelper.cancelRequest();
					}
				});
			}
			else
			{
				// Manual mode uses the stored value, or 0 when none is stored.
				sensorTracker.setDeclination(prefs.getFloat("declination", 0));
			}
		}
		else if (key.equals("declination"))
		{
			sensorTracker.setDeclination(prefs.getFloat("declination", 0));
		}
	}
}
