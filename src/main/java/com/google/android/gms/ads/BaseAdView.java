/*
 * Sizes and positions a view group around a single ad child and keeps the ad settings in an
 * AdViewState object. When the first child exists and is not gone, measuring uses that child's
 * measured size. Otherwise it converts the stored ad size to pixels, or uses zero when no size can
 * be read. Every getter and setter here delegates to the state object, so the view keeps no ad
 * settings of its own.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.AdLogger;
import com.google.android.gms.internal.AdViewState;
import com.google.android.gms.internal.bk;

/**
 * Lays out one child centred in this view. Listener, size and unit id are all forwarded to field
 * state.
 */
@bk
public class BaseAdView extends ViewGroup {

    /**
     * Created in the constructor and not reassigned anywhere in this class, so the delegating
     * accessors dereference it without a null check.
     */
    private AdViewState state;

    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.state = new AdViewState();
    }

    public final AdListener getAdListener() {
        return this.state.getAdListener();
    }

    public final AdSize getAdSize() {
        return this.state.getAdSize();
    }

    public final String getAdUnitId() {
        return this.state.getAdUnitId();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the first child is placed, and a gone child is skipped. Example: a 320-wide view
        // with a 300-wide child gives childLeft 10.
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // A child wider than the view gets a negative offset: a 300-wide view with a 320-wide
            // child gives (300 - 320) / 2 = -10, so the child overflows both sides by the same
            // amount.
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, childLeft + measuredWidth, childTop + measuredHeight);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdSize adSize = null;
        View childAt = getChildAt(0);
        int width;
        int height;
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            // A NullPointerException from this lookup is logged and treated as having no size, so
            // measuring falls back to zero instead of failing.
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                AdLogger.error("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                height = 0;
                width = 0;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        // Each dimension is raised to the suggested minimum, then resolved against the parent's
        // spec. For a 320 px ad, AT_MOST 300 gives 300, EXACTLY gives the spec size, and
        // UNSPECIFIED keeps 320.
        setMeasuredDimension(View.resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.state.setAdListener(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        // Replaces whatever sizes the state held with a one-element array containing this size.
        this.state.setAdSizes(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        this.state.setAdUnitId(adUnitId);
    }
}
