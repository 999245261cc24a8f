/*
 * A two-position image switch: state 0 shows the down image and state 1 the up image. Touches are
 * handled only in the left half and top 70% of the view. A tap toggles the switch, and a vertical
 * drag of more than 20 px sets the position. Touch changes go through updateState and notify the
 * listener, while setState changes the image silently.
 */
package com.syvafen.ballcompass3d;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class VintageSwitch extends ImageView {
    OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void onStateChanged(VintageSwitch sender);
    }

    float downX, downY;
    int state = 0;
    /**
     * Every updateState call sets this, so a position change during a drag suppresses the toggle
     * on release.
     */
    boolean dragged = false;

    public VintageSwitch(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VintageSwitch(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VintageSwitch(final Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        setImageResource(R.drawable.up_down_switch_down);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rc = false;
        // For example, in a 200 by 300 view, touches with x over 100 or y over 210 return false
        // and are left to other views.
        if (event.getX() > getWidth() / 2 || event.getY() > getHeight() * 0.7) return rc;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_UP:
                // There is no break, so a release also runs the move check below, measured against
                // the last switch point.
                if (!dragged) updateState((1 - getState()), true);
            case MotionEvent.ACTION_MOVE:
                // Y grows downward, so moving down more than 20 px sets state 0 and moving up sets
                // state 1. downY then moves to the new point, so each further change needs another
                // 20 px.
                if (event.getY() > downY + 20) {
                    updateState(0, true);
                    downY = event.getY();
                } else if (event.getY() < downY - 20) {
                    updateState(1, true);
                    downY = event.getY();
                }
                break;
        }
        return true;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(final int state) {
        updateState(state, false);
    }

    protected void updateState(final int stateNew, boolean fireEvent) {
        dragged = true;
        if (state != stateNew) {
            state = stateNew;
            // States other than 0 and 1 are stored but leave the current image in place.
            switch (stateNew) {
                case 0:
                    setImageResource(R.drawable.up_down_switch_down);
                    break;
                case 1:
                    setImageResource(R.drawable.up_down_switch_up);
                    break;
            }
            // setState passes false, so programmatic resets do not call the listener.
            if (fireEvent && listener != null) listener.onStateChanged(this);
        }
    }
}
