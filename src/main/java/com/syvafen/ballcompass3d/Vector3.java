/*
 * A mutable 3D float vector whose operations change this and return it so calls can be chained.
 * rotate applies a Quaternion's rotation matrix to the vector.
 */
package com.syvafen.ballcompass3d;

public class Vector3 {
private static float EPSILON = 0.000001f;

    public float x;

    public float y;

    public float z;


	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public final Vector3 set(Vector3 v) {
		this.x = v.x;
		this.y = v.y;
		this.z = v.z;
		return this;
	}

	public final float length() {
		return (float) Math.sqrt(x*x + y*y + z*z);
	}

	/**
	 * A vector no longer than EPSILON is left as it is, so a zero vector stays zero instead of
	 * becoming NaN.
	 */
	public final Vector3 normalize() {
		float length = (float) Math.sqrt(x*x + y*y + z*z);
		if (length > EPSILON) {
			x /= length;
			y /= length;
			z /= length;
		}
		return this;
	}
	
	public final Vector3 scale(float len) {
		this.x *= len;
		this.y *= len;
		this.z *= len;
		return this;
	}

	/**
	 * Sets this to this × v. The old x and y are saved because they are overwritten before the
	 * later lines read them.
	 */
	public final Vector3 cross(Vector3 v) {
		float x2 = this.x;
		float y2 = this.y;

		this.x = this.y*v.z - this.z*v.y;
		this.y = this.z*v.x - x2*v.z;
		this.z = x2*v.y - y2*v.x;

		return this;
	}
	
	/**
	 * Multiplies the vector by the same nine entries that Quaternion.toMatrix writes for a
	 * 9-element array. A non-unit r also scales the vector by its squared length.
	 */
	public final Vector3 rotate(Quaternion r) {
		float x2 = this.x;
		float y2 = this.y;

		// Rotation matrix entries of the quaternion
		final float ww = r.w * r.w;
		final float xw = r.w * r.x * 2.0f;
		final float yw = r.w * r.y * 2.0f;
		final float zw = r.w * r.z * 2.0f;
		final float xx = r.x * r.x;
		final float xy = r.x * r.y * 2.0f;
		final float xz = r.x * r.z * 2.0f;
		final float yy = r.y * r.y;
		final float yz = r.y * r.z * 2.0f;
		final float zz = r.z * r.z;

		this.x = this.x * (ww + xx - yy - zz) + this.y * (xy - zw) + this.z * (xz + yw);
		this.y = (zw + xy) * x2 + this.y * (ww - xx + yy - zz) + this.z * (yz - xw);
		this.z = x2 * (xz - yw) + y2 * (xw + yz) + this.z * (ww - xx - yy + zz);

		return this;	
	}
}
