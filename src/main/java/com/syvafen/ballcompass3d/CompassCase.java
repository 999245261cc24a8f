/*
 * Draws a compass case bitmap stretched over a square centred on the view, with optional crosshair
 * lines through its centre. The bitmap is decoded when the view is attached and recycled when it
 * is detached. The square is recomputed on every size change, and toggling the crosshairs triggers
 * a redraw. draw reads the bitmap and bounds that these callbacks set.
 */
package com.syvafen.ballcompass3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CompassCase extends View {
    Bitmap caseBitmap = null;
    RectF bounds = new RectF();
    Paint bitmapPaint = new Paint();
    Paint linePaint = new Paint();
    boolean crosshairsEnabled;

    public CompassCase(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public CompassCase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CompassCase(final Context context) {
        super(context);
        initPaints();
    }

    public void initPaints() {
        bitmapPaint.setFilterBitmap(true);
        linePaint.setColor(-R.attr.drawerArrowStyle);
        linePaint.setStrokeWidth(2f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decoding only when the field is null lets a view that was detached and then attached
        // again load a fresh bitmap.
        if (caseBitmap == null) caseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_case);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (caseBitmap != null) caseBitmap.recycle();
        // Cleared after recycling so the next attach decodes again instead of reusing the recycled
        // bitmap.
        caseBitmap = null;
    }

    public void setCrosshairsEnabled(boolean enabled) {
        crosshairsEnabled = enabled;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int wOld, int hOld) {
        super.onSizeChanged(w, h, wOld, hOld);
        // r is half the shorter side and the square spans 4.1 r, so it extends past the view. For
        // example, a 400 by 600 view gives r 200 and bounds from (-210, -110) to (610, 710).
        int r = Math.min(w, h) / 2;
        bounds = new RectF(w / 2 - 2.05f * r, h / 2 - 2.05f * r, w / 2 + 2.05f * r, h / 2 + 2.05f * r);
    }

    @Override
    public void draw(Canvas canvas) {
        // A null source rectangle scales the whole bitmap into bounds, and the filtering paint
        // smooths the scaling.
        canvas.drawBitmap(caseBitmap, null, bounds, bitmapPaint);
        if (crosshairsEnabled) {
            // Each line reaches one eighth of the square's size on either side of the centre, so
            // it covers a quarter of the side.
            canvas.drawLine((bounds.left + bounds.right) / 2, (bounds.top + bounds.bottom) / 2 - bounds.height() / 8, (bounds.left + bounds.right) / 2, (bounds.top + bounds.bottom) / 2 + bounds.height() / 8, linePaint);
            canvas.drawLine((bounds.left + bounds.right) / 2 - bounds.width() / 8, (bounds.top + bounds.bottom) / 2, (bounds.left + bounds.right) / 2 + bounds.width() / 8, (bounds.top + bounds.bottom) / 2, linePaint);
        }
    }
}
