/*
 * A row that shows a caption, details text and a spinner for one int preference. The spinner
 * entries come from the string array named by the ListPreference layout attribute. The selected
 * position is stored under this row's key, and changes to that key move the spinner to match.
 * Initial values are read from the store once, at the end of initView.
 */
package com.syvafen.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvafen.ballcompass3d.R;

public class ListPreference extends BasePreference implements AdapterView.OnItemSelectedListener
{
	Spinner spinner;
	
	public ListPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ListPreference(Context context)
	{
		super(context);
	}

	@Override
	public void initView(Context context, AttributeSet attrs)
	{
		super.initView(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.preference_list, this);
	    
		spinner = findViewById(R.id.spinner1);
	    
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
				// A second styleable is read here; only its first slot is used, for the entries
				// array.
				a = context.obtainStyledAttributes(attrs, R.styleable.ListPreference);
				
				// Index 0: resource id of the entries array
				if (a.getResourceId(0, 0) != 0)
				{
					// Without an entries array the spinner gets no adapter and no selection
					// listener, so choices on it are never stored.
					String[] values = context.getResources().getStringArray(a.getResourceId(0, 0));
					
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, values);
				    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				    spinner.setAdapter(spinnerArrayAdapter);
				    spinner.setOnItemSelectedListener(this);
				}
			    
			    a.recycle();
			    
			    onSharedPreferenceChanged(preferences, this.key);	// Initialize values from the stored preference
		    }
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		if (key.equals(this.key))
		{
			// The stored int is used directly as a spinner position; a default of 2 selects the
			// third entry of the array.
			spinner.setSelection(getSelection());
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
		// Stores the position the user picked; the change listener then sets the spinner to that
		// same position.
		setSelection(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}
	
	public void setSelection(int selection)
	{
		// commit writes synchronously and notifies registered listeners of the changed key.
		preferences.edit().putInt(key, selection).commit();
	}
	
	public int getSelection()
	{
		int defaultSelection = 0;
		
		try
		{
			// A null or non-numeric default makes parseInt throw, and the catch keeps 0, the first
			// entry.
			defaultSelection = Integer.parseInt(defaultValue);
		}
		catch (Exception e)
		{
			
		}
		
		return preferences.getInt(key, defaultSelection);
	}
}
