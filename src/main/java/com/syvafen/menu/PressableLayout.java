/*
 * A tappable layout that gives press feedback and reports taps through onPress. A GestureDetector
 * turns raw touches into callbacks: a down schedules a highlight 100 ms later, a scroll or cancel
 * clears it, and a tap shows it at once, plays the click sound, calls onPress and performClick,
 * then clears it 100 ms later. Subclasses extend initView, which every constructor calls.
 */
package com.syvafen.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.widget.RelativeLayout;

public class PressableLayout extends RelativeLayout implements GestureDetector.OnGestureListener 
{
	/**
	 * The only delayed background change; each new one cancels the previous one first.
	 */
	private Runnable pendingAction;
	private GestureDetector gestureDetector;

	public PressableLayout(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initView(context, attrs);
	}
	
	public PressableLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initView(context, attrs);
	}
	
	public PressableLayout(Context context)
	{
		super(context);
		initView(context, null);
	}
	
	/**
	 * Subclasses that override this must call super so that the gesture detector is created.
	 */
	public void initView(Context context, AttributeSet attrs)
	{
	    if (!isInEditMode())
	    {
		    gestureDetector = new GestureDetector(getContext(), this);
	  		// With long press disabled, a press held still and then lifted still counts as a tap.
	  		gestureDetector.setIsLongpressEnabled(false);
	    }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
	  boolean handled = false;
	    
	  switch (ev.getActionMasked()) 
	  {
		case MotionEvent.ACTION_CANCEL:
			// The detector has no cancel callback, so the highlight is cleared here directly.
			resetBackground();
			break;
		default:
			// Gesture detector handles other types of motion events
			handled = gestureDetector.onTouchEvent(ev);
			break;
	  }
	   
	  return handled;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		showPressFeedback();
		// Returning true for the down event keeps the remaining events of the gesture coming to
		// this view.
		return true;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		resetBackground();
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		flashAndClick();
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
		
	}

	private void showPressFeedback()
	{
  		if (pendingAction != null)
  		{
  			removeCallbacks(pendingAction);
  		}
  		
  		pendingAction = new Runnable()
  		{
  			public void run()
  			{
  				setBackgroundColor(0x808080FF);
  			};
  		};
  				
  		// Delaying the highlight keeps a touch that quickly turns into a scroll from flashing.
  		postDelayed(pendingAction, 100);
	}
	
	private void resetBackground()
	{
		if (pendingAction != null)
  		{
  			removeCallbacks(pendingAction);
  		}
		
		setBackgroundResource(0);
	}
	
	private void flashAndClick()
	{
  		if (pendingAction != null)
  		{
  			removeCallbacks(pendingAction);
  		}
		
		setBackgroundColor(0x808080FF);
		
		playSoundEffect(SoundEffectConstants.CLICK);
		// onPress runs before performClick, so any click listener sees the state that onPress
		// already changed.
		onPress();
		performClick();
		
		pendingAction = new Runnable()
  		{
  			public void run()
  			{
  				setBackgroundResource(0);
  			};
  		};
  				
  		postDelayed(pendingAction, 100);
	}
	
	// Called on a tap before the click is performed; subclasses react here
	public void onPress()
	{
		
	}
}
