/*
 * Binds a view to one entry in the app's default SharedPreferences. The preference key and default
 * value come from the PreferenceView layout attributes. The view listens for changes to the store
 * only while it is attached to a window. Subclasses supply onSharedPreferenceChanged to refresh
 * their widgets, and onPress to react to a tap.
 */
package com.syvafen.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.syvafen.ballcompass3d.R;

public abstract class BasePreference extends PressableLayout implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Stays null in the layout editor preview, because initView skips loading it there; the attach
	 * and detach hooks below check isInEditMode for the same reason.
	 */
	SharedPreferences preferences;
	protected String key;
	protected String defaultValue;
	
	public BasePreference(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public BasePreference(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public BasePreference(Context context)
	{
		super(context);
	}
	
	/**
	 * Runs from PressableLayout's constructor, before any subclass constructor body. A field
	 * initializer in a subclass would therefore overwrite what initView assigned.
	 */
	@Override
	public void initView(Context context, AttributeSet attrs)
	{
		super.initView(context, attrs);
		
		if (!isInEditMode())
		{
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			
			if (attrs != null)
			{
				TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);
			
				// Index 2: preference key, index 3: default value
				if (a.getString(2) != null)
				{
					key = a.getString(2);
				}
				
				if (a.getString(3) != null)
				{
					defaultValue = a.getString(3);
				}
			
				a.recycle();
			}
		}
	}
	
    @Override
    protected void onAttachedToWindow() 
    {
        super.onAttachedToWindow();
	    
	    if (!isInEditMode())
	    {
	    	// Registering on attach and unregistering on detach ties the listener to the window's
	    	// lifetime, so a removed view stops being notified.
	    	preferences.registerOnSharedPreferenceChangeListener(this);
	    }
    }
    
    @Override
    protected void onDetachedFromWindow() 
    {
        super.onDetachedFromWindow();
        
	    if (!isInEditMode())
	    {
        	preferences.unregisterOnSharedPreferenceChangeListener(this);
	    }
    }
}
