/*
 * Renders the compass ball with OpenGL ES 1.x as a lit, textured sphere mesh rotated by the
 * sensor's orientation. onSurfaceCreated sets the fixed GL state, loads the texture and starts a
 * thread that builds the mesh. onSurfaceChanged records the view size and the display rotation,
 * and onDrawFrame uses both. The mesh and its ready flag are set and read under the renderer's own
 * lock, so frames drawn before the mesh exists show only the cleared background.
 */
package com.syvafen.ballcompass3d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView.Renderer routines for the compass display.
 */
public class CompassRenderer implements GLSurfaceView.Renderer
{
	CompassSensor sensorTracker;

	int rotation;
	XmlMesh sphere;
	private int viewWidth, viewHeight;
	private int textureId;

	float alpha = 1.0f;

	float[] orientationMatrix = new float[16];
	Context context;

	Boolean ready = false;

	public CompassRenderer(final Context context, final CompassSensor sensorTracker)
	{
		this.context = context;
		this.sensorTracker = sensorTracker;
	}

	public void loadSphere()
	{
		synchronized (this)
		{
			ready = false;
			// Build the sphere mesh from its XML resource
			sphere = new XmlMesh(context.getResources().getXml(R.xml.compass_sphere), 1.8f);
			ready = true;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		gl.glClearColor(0, 0, 0, 0);

		gl.glShadeModel(GL10.GL_SMOOTH);

		gl.glDisable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_DEPTH_TEST);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
		{
			float[] light0ambient = { 0.0f, 0.0f, 0.0f, 1.0f };
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, light0ambient, 0);

			float[] light0diffuse = { 0.8f, 0.8f, 0.8f, 1.0f };
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, light0diffuse, 0);

			float[] light0specular = { 1.5f, 1.5f, 1.5f, 1.0f };
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, light0specular, 0);

			float[] light0position = { 0.0f, 0.0f, 5.0f, 1.0f };
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, light0position, 0);
		}

		// The texture id is kept so it can be bound on every frame; clamp-to-edge stops the
		// texture from wrapping at its edges.
		textureId = AppUtils.loadTexture(context, gl, R.raw.compass_sphere_texture, GL10.GL_CLAMP_TO_EDGE);

		// Use a background thread to load the sphere
		new Thread()
		{
			public void run ()
			{
				// The mesh is built off the GL thread. A frame that starts while loading is in
				// progress waits on the lock until the mesh is complete.
				loadSphere();
			}
		}.start();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		rotation = AppUtils.getDisplayRotation(context);
		viewWidth = w;
		viewHeight = h;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		int minMaxDim = Math.min(viewWidth, viewHeight);
		// Sets a square viewport centred in the view: a 1080 by 1920 view gives a 1080 square
		// offset 420 px down.
		gl.glViewport((viewWidth - minMaxDim) / 2, (viewHeight - minMaxDim) / 2, minMaxDim, minMaxDim);

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		float aspect = 1.3f;
		// The near plane's half-extent is 1 / 1.3, about 0.77, at distance 10, and the far plane
		// is at 600.
		gl.glFrustumf(-1.0f / aspect, 1.0f / aspect, -1.0f / aspect, 1.0f / aspect, 10.0f, 600.0f);
		// Called while the projection matrix is current, so the camera at z 28 becomes part of the
		// projection and the modelview can be reset freely below.
		GLU.gluLookAt(gl, 0.0f, 0.0f, 28, 0, 0, 0, 0, 1, 0);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		synchronized(this)
		{
			if (ready) {
				gl.glEnable(GL10.GL_DEPTH_TEST);
				gl.glEnable(GL10.GL_LIGHTING);
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glDisable(GL10.GL_BLEND);

				gl.glEnable(GL10.GL_COLOR_MATERIAL);
				gl.glEnable(GL10.GL_CULL_FACE);

				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

				gl.glLoadIdentity();

				// Counter-rotates about the view axis to match the display rotation: 1 gives 90°,
				// 2 gives 180°, 3 gives -90°, and 0 applies no rotation.
				if (rotation == 1) gl.glRotatef(90, 0, 0, 1);
				if (rotation == 2) gl.glRotatef(180, 0, 0, 1);
				if (rotation == 3) gl.glRotatef(-90, 0, 0, 1);

				// Fills the reused 16-float array from the sensor frame; glMultMatrixf reads that
				// array in column-major order.
				sensorTracker.pitchFrame.toMatrix(orientationMatrix);
				gl.glMultMatrixf(orientationMatrix, 0);

				// With color material enabled, this white colour sets the material that is lit
				// over the texture.
				gl.glColor4f(1, 1, 1, alpha);

				sphere.draw(gl, false);
			}
		}
	}
}
