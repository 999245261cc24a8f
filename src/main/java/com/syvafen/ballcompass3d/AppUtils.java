package com.syvafen.ballcompass3d;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * Some Utility methods that are handy.
 */
public class AppUtils {
	
	/**
	 * Returns the display rotation of the default display.
	 * 
	 * @param context
	 * @return
	 */
	public static int getDisplayRotation(Context context) {
		// Returns one of the Surface.ROTATION_ constants.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getRotation();
	}

	/**
	 * Load and bind a texture to OpenGL surface from a given resourceID
	 * 
	 * @param context
	 * @param gl
	 * @param resourceId
	 * @param edge texture wrap mode
	 * @return textureId
	 */
	public static int loadTexture(final Context context, final GL10 gl, final int resourceId, final int edge) {
		// Generate a texture ID for this texture
		final int[] textures = new int[1];

		// Must run on the thread that holds the current GL context.
		gl.glGenTextures(1, textures, 0);

		final int textureId = textures[0];

		// Bind and configure the texture
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, edge);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, edge);
		// Modulate multiplies each texel by the current colour.
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		final InputStream is = context.getResources().openRawResource(resourceId);
		Bitmap bitmap = null;

		// Load the bitmap and bind it to the texture
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			// The stream is closed even if decoding throws. A failing close is ignored.
			try {
				is.close();
			} catch (IOException e) {
				// Ignore.
			}
		}

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// The pixels are already uploaded to GL, so the bitmap memory can be freed here.
		bitmap.recycle();

		return textureId;
	}

	/**
	 * Adds a fragment to activity including slide animation.
	 */
	public static final void addFragment(FragmentManager manager, int containerId, Fragment fragment) {
		FragmentTransaction ft = manager.beginTransaction();

		ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top, R.anim.slide_in_top, R.anim.slide_out_bottom);
        ft.add(containerId, fragment);
        ft.addToBackStack(null);
        ft.commit();
	}

	/**
	 * Replaces a fragment to activity including slide animation.
	 */
	public static final void replaceFragment(FragmentManager manager, int containerId, Fragment fragment) {
		FragmentTransaction ft = manager.beginTransaction();

		ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top, R.anim.slide_in_top, R.anim.slide_out_bottom);
		Fragment existingItem = manager.findFragmentById(containerId);

		if (null != existingItem) {
			ft.remove(existingItem);
		}

        ft.add(containerId, fragment);
        ft.addToBackStack(null);
        ft.commit();
	}

	/**
	 * Sets the given Activity to a specific orientation. Syncs the Activity
	 * orientation to the Orientation of the phone.
	 */
	public static final void syncOrientation(Activity activity) {
		Configuration config = activity.getResources().getConfiguration();

		// Pins the requested orientation to the current one. Any other orientation value leaves
		// the request unchanged.
		switch (config.orientation) {
			case Configuration.ORIENTATION_PORTRAIT :
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;

			case Configuration.ORIENTATION_LANDSCAPE :
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;

			default :
				break;
		}
	}

	/**
	 * Sets the given Activity to a sensor orientation.
	 */
	public static final void setSensorOrientation(Activity activity) {
		// Undoes syncOrientation so the sensor decides the orientation again.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
    
	/****************************************************************

	Fitting an axis-aligned ellipsoid to point data

	Finds the parameters of the ellipsoid:
	Ax^2 + By^2 + Cz^2 + 2Dx + 2Ey + 2Fz = 1
	that fits the "n" data in "xyz" (which must be of the form [n][3]) in the
	least-squares sense.  The parameters are converted into the center "cen"
	and the semi axes "radii", which are returned as two double[3] arrays.
	Returns null if fewer than 6 points are given.

		n = number of data points
	 ****************************************************************/

	public static Object[] fitEllipsoid(float xyz[][]) {
		Object out[] = null;
		int n = xyz.length;

		// Six unknowns, A to F, need at least six points.
		if (n < 6) {
			return null;  // error -- not enough data points
		}

		int m = 6;

		Jama.Matrix d = new Jama.Matrix(n, m);
		double[][] dArray = d.getArray();

		for (int i = 0; i < n; i++) {
			double x = xyz[i][0];
			double y = xyz[i][1];
			double z = xyz[i][2];

			// The columns follow the coefficient order A, B, C, D, E, F of the equation above.
			dArray[i][0] = x*x;
			dArray[i][1] = y*y;
			dArray[i][2] = z*z;
			dArray[i][3] = 2.0 * x;
			dArray[i][4] = 2.0 * y;
			dArray[i][5] = 2.0 * z;
		}

		Jama.Matrix one = new Jama.Matrix(n, 1, 1.0);
		Jama.Matrix p = d.transpose().times(d).inverse().times(d.transpose().times(one));
		double[] v = p.getColumnPackedCopy();

		// Completing the square, Ax^2 + 2Dx = A(x + D/A)^2 - D^2/A, so the centre is -D/A and the
		// right side becomes rr. For example, a sphere of radius 2 centred at (1,0,0) gives A = B
		// = C = 1/3, D = -1/3, centre x = 1, rr = 4/3, and radius sqrt(4) = 2.
		double rr = 1.0 + (v[3] * v[3] / v[0] + v[4] * v[4] / v[1] + v[5] * v[5] / v[2]);

		out = new Object[2];
		out[0] = new double[]{ -v[3] / v[0], -v[4] / v[1], -v[5] / v[2] };
		out[1] = new double[]{ Math.sqrt(rr / v[0]), Math.sqrt(rr / v[1]), Math.sqrt(rr / v[2]) };

		return out;
	}
}
