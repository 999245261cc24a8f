/*
 * Holds a rotation as the quaternion components w, x, y, z, which most methods change in place
 * instead of returning new objects. Instances are built from three rotation-matrix axes or from an
 * axis and angle, combined with multiply or premultiply, and read out as a 3x3 or 4x4 float array,
 * a roll angle, or a slerp blend. Vector3.rotate reads the same package-visible fields directly to
 * turn a vector.
 */
package com.syvafen.ballcompass3d;

public class Quaternion {
private static float EPSILON = 0.000001f;

/**
 * Package-private so that Vector3.rotate in the same package can read them without getters.
 */
float w, x, y, z;

	public Quaternion() {
	}

	public Quaternion(float w, float x, float y, float z) {
		this.w = w;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(float w, float x, float y, float z) {
		this.w = w;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void copy(Quaternion o) {
		w = o.w;
		x = o.x;
		y = o.y;
		z = o.z;
	}

	public void setIdentity() {
		set(1, 0, 0, 0);
	}

	/**
	 * The sum of the three diagonal entries equals 4w²-1. The branches pick whichever of w, x, y,
	 * z is largest to take the square root of, so the divisor 0.5/root stays well away from zero.
	 * Example: identity axes give a sum of 3 and a = 2, so w = 1 and the other components are 0.
	 */
	public void setFromRotationMatrix(Vector3 xAxis, Vector3 yAxis, Vector3 zAxis) {
		float fourWSquaredMinus1 = xAxis.x + yAxis.y + zAxis.z;

		if (fourWSquaredMinus1 >= 0) {
			float a = (float) Math.sqrt(1.0f + fourWSquaredMinus1);
			float oneOver4W = 0.5f / a;
			set(a * 0.5f, (zAxis.y - yAxis.z) * oneOver4W, (xAxis.z - zAxis.x) * oneOver4W, (yAxis.x - xAxis.y) * oneOver4W);
		} else if (xAxis.x > yAxis.y && xAxis.x > zAxis.z) {
			float b = (float) Math.sqrt(1.0f + xAxis.x - yAxis.y - zAxis.z);
			float oneOver4X = 0.5f / b;
			set((zAxis.y - yAxis.z) * oneOver4X, b * 0.5f, (yAxis.x + xAxis.y) * oneOver4X, (xAxis.z + zAxis.x) * oneOver4X);
		} else if (yAxis.y > zAxis.z) {
			float c = (float) Math.sqrt(1.0f + yAxis.y - xAxis.x - zAxis.z);
			float oneOver4Y = 0.5f / c;
			set((xAxis.z - zAxis.x) * oneOver4Y, (yAxis.x + xAxis.y) * oneOver4Y, c * 0.5f, (zAxis.y + yAxis.z) * oneOver4Y);
		} else {
			float d = (float) Math.sqrt(1.0f + zAxis.z - xAxis.x - yAxis.y);
			float oneOver4Z = 0.5f / d;
			set((yAxis.x - xAxis.y) * oneOver4Z, (xAxis.z + zAxis.x) * oneOver4Z, (zAxis.y + yAxis.z) * oneOver4Z, d * 0.5f);
		}
	}

	/**
	 * The angle is in radians because Math.sin and Math.cos use radians. The axis is not
	 * normalized here, so only a unit-length axis gives a unit quaternion. Example: angle π about
	 * (0,0,1) gives w ≈ 0 and z = 1.
	 */
	public void setFromAxisAngle(float angle, Vector3 v) {
		float sin = (float) Math.sin(angle / 2.0f);
		w = (float) Math.cos(angle / 2.0f);
		x = v.x * sin;
		y = v.y * sin;
		z = v.z * sin;
	}

	public void setFromAxisAngleComponents(float angle, float vx, float vy, float vz) {
		float sin = (float) Math.sin(angle / 2.0f);
		w = (float) Math.cos(angle / 2.0f);
		x = vx * sin;
		y = vy * sin;
		z = vz * sin;
	}

	/**
	 * Scales each component and does not renormalize; slerp relies on this to weight its two
	 * inputs.
	 */
	public void scale(float s) {
		w *= s;
		x *= s;
		y *= s;
		z *= s;
	}

	public void add(Quaternion o) {		
		w += o.w;
		x += o.x;
		y += o.y;
		z += o.z;
	}

	/**
	 * Sets this to this × o, with this on the left. The new x, y and z go into temporaries because
	 * the new w still needs the old x, y and z.
	 */
	public void multiply(Quaternion o) {
		float xx, yy, zz;

		xx = (w * o.x) + (x * o.w) + (y * o.z) - (z * o.y);
		yy = (w * o.y) + (y * o.w) + (z * o.x) - (x * o.z);
		zz = (w * o.z) + (z * o.w) + (x * o.y) - (y * o.x);
		
		w = (w * o.w) - (x * o.x) - (y * o.y) - (z * o.z);
		x = xx;
		y = yy;
		z = zz;

	}

	/**
	 * Sets this to o × this. All four results go into temporaries before any field is overwritten.
	 */
	public void premultiply(Quaternion o) {
		float xx, yy, zz, ww;

		xx = (o.w * x) + (o.x * w) + (o.y * z) - (o.z * y);
		yy = (o.w * y) + (o.y * w) + (o.z * x) - (o.x * z);
		zz = (o.w * z) + (o.z * w) + (o.x * y) - (o.y * x);
		ww = (o.w * w) - (o.x * x) - (o.y * y) - (o.z * z);
		
		w = ww;
		x = xx;
		y = yy;
		z = zz;
	}

	public float dot(Quaternion o) {
		return w * o.w + x * o.x + y * o.y + z * o.z;
	}

	/**
	 * A 9-element array receives nine rotation entries. Any other length receives 16 entries: the
	 * same nine values in the first three slots of each group of four, zeros in each fourth slot,
	 * and 0, 0, 0, 1 in the last group.
	 */
	public void toMatrix(float[] rot) {
		final float xx = x * x;
		final float xy = 2.0f * x * y;
		final float xz = 2.0f * x * z;
		final float xw = 2.0f * x * w;

		final float yy = y * y;
		final float yz = 2.0f * y * z;
		final float yw = 2.0f * y * w;

		final float zz = z * z;
		final float zw = 2.0f * z * w;
		
		final float ww = w * w;

		if (rot.length == 9) {
			rot[0] = ww + xx - yy - zz;
			rot[1] = xy - zw;
			rot[2] = xz + yw;

			rot[3] = xy + zw;
			rot[4] = ww - xx + yy - zz;
			rot[5] = yz - xw;

			rot[6] = xz - yw;
			rot[7] = yz + xw;
			rot[8] = ww - xx - yy + zz;
		} else {
			rot[0] = ww + xx - yy - zz;
			rot[1] = xy - zw;
			rot[2] = xz + yw;
			rot[3] = 0;

			rot[4] = xy + zw;
			rot[5] = ww - xx + yy - zz;
			rot[6] = yz - xw;
			rot[7] = 0;

			rot[8] = xz - yw;
			rot[9] = yz + xw;
			rot[10] = ww - xx - yy + zz;
			rot[11] = 0;

			rot[12] = 0;
			rot[13] = 0;
			rot[14] = 0;
			rot[15] = 1;
		}
	}

	/**
	 * Result from atan2 in radians, within [-π, π]. The identity quaternion gives atan2(0, 1) = 0.
	 */
	public float getRoll() {
		return (float) Math.atan2(2.0f * (w * x + y * z), 1.0f - 2.0f * (x * x + y * y));
	}
	
	/**
	 * Changes both this and rot. rot is negated when the dot product is negative, so the blend
	 * takes the shorter arc, and rot is then scaled by its weight. At t = 0 this keeps weight 1
	 * and rot gets weight 0. The result is returned as this.
	 */
	public Quaternion slerp(Quaternion rot, float t) {
		float cosTheta = dot(rot);

		if (cosTheta < 0) {
			rot.scale(-1.0f);
			cosTheta = -cosTheta;
		}

		float theta = (float) Math.acos(cosTheta);
		float sinTheta = (float) Math.sin(theta);
		
		// When the two quaternions are nearly parallel, dividing by sinTheta would blow up, so
		// this branch uses plain linear weights 1-t and t instead.
		if (sinTheta > 0.001f) {
			scale((float) Math.sin((1 - t) * theta) / sinTheta);
			rot.scale((float) Math.sin(theta * t) / sinTheta);
			add(rot);			
		} else {
			scale(1.0f - t);
			rot.scale(t);
			add(rot);			
		}

		return this;
	}
}
