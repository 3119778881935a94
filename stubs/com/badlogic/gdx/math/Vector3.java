package com.badlogic.gdx.math;

/**
 * Stand-in for libGDX's Vector3: a point or direction in 3D, equal to another with the same x, y
 * and z.
 */
public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3(Vector3 vector) {
		set(vector);
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 set(Vector3 vector) {
		return set(vector.x, vector.y, vector.z);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Vector3))
			return false;
		Vector3 other = (Vector3) obj;
		return x == other.x && y == other.y && z == other.z;
	}

	@Override
	public int hashCode() {
		return (Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y)) * 31 + Float.floatToIntBits(z);
	}
}
