package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Vector3;

/**
 * Stand-in for libGDX's Camera: where it stands and where it looks. With no GPU there are no
 * matrices to compute or load, so update and apply do nothing.
 */
public abstract class Camera {
	public final Vector3 position = new Vector3();
	public final Vector3 direction = new Vector3(0, 0, -1);
	public final Vector3 up = new Vector3(0, 1, 0);
	public float near = 1;
	public float far = 100;
	public float viewportWidth;
	public float viewportHeight;

	/** Points the camera from its position at the given point. */
	public void lookAt(float x, float y, float z) {
		float dx = x - position.x, dy = y - position.y, dz = z - position.z;
		float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (length != 0)
			direction.set(dx / length, dy / length, dz / length);
	}

	public void update() {
	}

	public void apply(GL10 gl) {
	}
}
