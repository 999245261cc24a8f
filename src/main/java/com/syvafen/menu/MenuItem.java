/*
 * A menu row with an icon, caption and details text. The text is taken from plain layout
 * attributes. Touches go through a GestureDetector: the row lights up shortly after a finger goes
 * down, a scroll or cancel clears it, and a tap flashes it, performs the click and clears it 200
 * ms later. Both delayed steps share one pending runnable, so only one is ever scheduled.
 */
package com.syvafen.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvafen.ballcompass3d.R;

public class MenuItem extends RelativeLayout implements GestureDetector.OnGestureListener 
{
	/**
	 * The single delayed background change; each new one cancels the previous one, so an older
	 * clear or highlight never fires late.
	 */
	private Runnable pendingAction;
	private GestureDetector gestureDetector;

	public MenuItem(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initView(context, attrs);
	}
	
	public MenuItem(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initView(context, attrs);
	}
	
	public MenuItem(Context context)
	{
		super(context);
		initView(context, null);
	}
	
	public void initView(Context context, AttributeSet attrs)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.menu_item, this);
	    
	    // Attributes are matched by bare name in any namespace. A null attrs sets no text.
	    for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++)
	    {
	    	if (attrs.getAttributeName(i) != null)
	    	{
	    		if (attrs.getAttributeName(i).equals("caption"))
	    		{
	    			TextView caption = findViewById(R.id.menu_item_caption);
	    			// getAttributeResourceValue returns -1 when the value is not a resource
	    			// reference. A reference such as @string/x resolves to that string; a literal
	    			// such as Hello is shown as written.
	    			caption.setText(resolveText(context, attrs.getAttributeResourceValue(i, -1), attrs.getAttributeValue(i)));
	    		}
	    		else if (attrs.getAttributeName(i).equals("details"))
	    		{
	    			TextView details = findViewById(R.id.menu_item_details);
	    			details.setText(resolveText(context, attrs.getAttributeResourceValue(i, -1), attrs.getAttributeValue(i)));
	    		}
	    		else if (attrs.getAttributeName(i).equals("icon"))
	    		{
	    			ImageView icon = findViewById(R.id.menu_item_icon);
	    			// A value that is not a resource reference yields id 0.
	    			icon.setImageResource(attrs.getAttributeResourceValue(i, 0));
	    		}
	    	}
	    }
	    
	    if (!isInEditMode())
	    {
		    // No detector is created in the layout editor preview.
		    gestureDetector = new GestureDetector(getContext(), this);
	  		// With long press disabled, a finger held still and then lifted still ends in
	  		// onSingleTapUp.
	  		gestureDetector.setIsLongpressEnabled(false);
	    }
	}
	
	protected String resolveText (Context context, int id, String value)
	{
		// Falls back to the raw attribute text when the id is -1, or when the resource lookup
		// throws.
		String resolvedValue = value;

		if (id != -1)
		{
			try
			{
				resolvedValue = context.getResources().getString(id);
			}
			catch (Exception e)
			{
				
			}
		}
		
		return resolvedValue;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
	  boolean handled = false;
	    
	  switch (ev.getActionMasked()) 
	  {
		// A cancel (for example, a parent taking over the gesture) gets no detector callback, so
		// the highlight is cleared here; the method then returns false.
		case MotionEvent.ACTION_CANCEL:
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
		// Returning true for the down event is what makes this view receive the rest of the
		// gesture.
		return true;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// A drag clears the highlight. Once the finger leaves the tap region, onSingleTapUp no
		// longer fires for this gesture.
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
  				
  		// The 200 ms delay keeps a touch that quickly turns into a scroll from flashing the row.
  		postDelayed(pendingAction, 200);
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
		// The highlight is shown before the click runs, and is cleared 200 ms after it.
		performClick();
		
		pendingAction = new Runnable()
  		{
  			public void run()
  			{
  				setBackgroundResource(0);
  			};
  		};
  				
  		postDelayed(pendingAction, 200);
	}
}
