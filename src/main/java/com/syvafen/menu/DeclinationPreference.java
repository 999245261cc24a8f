/*
 * Edits two related preferences. A mode is chosen from the declination_modes array through a
 * spinner, and stored as an int under this row's key. A declination number is typed into a text
 * field and stored as a float under "declination". The text field is enabled only while the stored
 * mode index is 1. Changes to either entry flow through onSharedPreferenceChanged, which is also
 * called once per key at the end of initView to fill the widgets from the store.
 */
package com.syvafen.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvafen.ballcompass3d.R;

import java.util.Locale;

public class DeclinationPreference extends BasePreference implements AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener
{
	Spinner spinner;
	EditText editText;
	
	public DeclinationPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public DeclinationPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DeclinationPreference(Context context)
	{
		super(context);
	}

	@Override
	public void initView(Context context, AttributeSet attrs)
	{
		super.initView(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.preference_declination, this);
	    
		spinner = findViewById(R.id.spinner1);
		editText = findViewById(R.id.editText1);
		// Editor actions on the text field are what save the typed declination; other typing is
		// not stored.
		editText.setOnEditorActionListener(this);
	    
		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);
			
			// Index 0: caption, index 1: details
			TextView caption = findViewById(R.id.caption);
			caption.setText(a.getString(0));
		    
		    TextView details = findViewById(R.id.details);
		    details.setText(a.getString(1));
		    
		    a.recycle();
		    
		    if (!isInEditMode())
		    {
				a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);
				String[] values = context.getResources().getStringArray(R.array.declination_modes);
				
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, values);
			    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    // The spinner's positions match indexes into declination_modes, and those indexes
			    // are what is stored under the key.
			    spinner.setAdapter(spinnerArrayAdapter);
			    spinner.setOnItemSelectedListener(this);
			    
			    a.recycle();
			    
			    onSharedPreferenceChanged(preferences, this.key);	// Initialize values from the stored preference
			    // Each of these calls refreshes a single branch, so both named keys are needed to
			    // fill the text field and the spinner on start.
			    onSharedPreferenceChanged(preferences, "declination");
			    onSharedPreferenceChanged(preferences, "declination_mode");
		    }
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		if (key.equals("declination"))
		{
			// Formats with one decimal and Locale.US, so the separator is always a dot, which
			// Float.parseFloat accepts back. A stored 12.34 shows as "12.3", while the store keeps
			// 12.34.
			editText.setText(String.format(Locale.US, "%.1f", sharedPreferences.getFloat("declination", 0.0f)));
		}
		else if (key.equals("declination_mode"))
		{
			// This branch reacts to the literal "declination_mode" but reads the index from
			// this.key, so it shows the stored mode only when the layout's key is that same name.
			spinner.setSelection(getSelection());
			// With mode index 1 the field is editable; with 0 or any other index it is greyed out.
			editText.setEnabled((getSelection() == 1));
		}
	}
	
	@Override
	public void onPress()
	{
		// Tapping anywhere on the row opens the spinner's dropdown.
		spinner.performClick();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		setSelection(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}
	
	public void setSelection(int selection)
	{
		// The committed index notifies listeners that the stored value changed.
		preferences.edit().putInt(key, selection).commit();
	}
	
	public int getSelection()
	{
		int defaultSelection = 0;
		
		try
		{
			// A default of "1" gives index 1; a null or non-numeric default makes parseInt throw,
			// and the catch keeps 0.
			defaultSelection = Integer.parseInt(defaultValue);
		}
		catch (Exception e)
		{
			
		}
		
		return preferences.getInt(key, defaultSelection);
	}

	// Stores the entered declination on an editor action; text that is not a number stores 0
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	{
		try
		{
			preferences.edit().putFloat("declination", Float.parseFloat(view.getText().toString())).commit();
		}
		catch (Exception e)
		{
			preferences.edit().putFloat("declination", 0.0f).commit();
		}
		
		// Returning false leaves the action unconsumed, so the system still runs its own default
		// handling for it.
		return false;
	}
}
