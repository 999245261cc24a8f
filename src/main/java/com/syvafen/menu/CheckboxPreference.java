/*
 * A row that shows a caption, details text and a checkbox for one boolean preference. A tap flips
 * the stored value, and the checkbox follows the store. The box is refreshed whenever the key
 * changes and again on every layout pass.
 */
package com.syvafen.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvafen.ballcompass3d.R;

public class CheckboxPreference extends BasePreference
{
	CheckBox checkBox;
	
	public CheckboxPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CheckboxPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CheckboxPreference(Context context)
	{
		super(context);
	}

	@Override
	public void initView(Context context, AttributeSet attrs)
	{
		super.initView(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.preference_checkbox, this);
	    
	    // Looked up only after inflating preference_checkbox into this view; before that,
	    // findViewById would return null.
	    checkBox = findViewById(R.id.checkbox);
	    
		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);
		    
			// Index 0: caption, index 1: details
			TextView caption = findViewById(R.id.caption);
			caption.setText(a.getString(0));
			
			TextView details = findViewById(R.id.details);
			details.setText(a.getString(1));
			
			a.recycle();
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Only changes to this row's own key update the box; the store reports changes to any key.
		if (key.equals(this.key))
		{
			checkBox.setChecked(getChecked());
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		
	    if (!isInEditMode())
	    	onSharedPreferenceChanged(preferences, key);	// Initialize values from the stored preference
	}
	
	public boolean getChecked()
	{
		// Boolean.parseBoolean does not throw: it gives true only for "true" in any letter case,
		// so a missing default or "yes" gives false.
		boolean defaultChecked = false;
		
		try
		{
			defaultChecked = Boolean.parseBoolean(defaultValue);
		}
		catch (Exception e)
		{
			
		}
		
		// The stored value wins over the parsed default; the default is used only while the key
		// has never been written.
		return preferences.getBoolean(key, defaultChecked);
	}
	
	public void setChecked(boolean checked)
	{
		// commit writes synchronously, so an immediate getChecked sees the new value. The checkbox
		// is also set directly here, without waiting for the listener.
		preferences.edit().putBoolean(key, checked).commit();
		checkBox.setChecked(checked);
	}
	
	@Override
	public void onPress()
	{
		// Toggles the stored value, not the checkbox's current state, so the two cannot drift
		// apart through repeated taps.
		setChecked(!getChecked());
	}
}
