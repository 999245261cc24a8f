package com.syvafen.ballcompass3d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL view that shows the compass ball; CompassFragment gives it the renderer.
 */
public class CompassGLSurfaceView extends GLSurfaceView {

    public CompassGLSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassGLSurfaceView(final Context context) {
        super(context);
    }
}
