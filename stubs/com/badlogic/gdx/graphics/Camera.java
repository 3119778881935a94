package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Vector3;

/**
 * Stand-in for libGDX's Camera: where it stands. Where it looks only feeds the matrices, and with
 * no GPU there are none to compute or load, so lookAt, update and apply do nothing.
 */
public abstract class Camera {
	public final Vector3 position = new Vector3();
	public final Vector3 up = new Vector3(0, 1, 0);
	public float near = 1;
	public float far = 100;
	public float viewportWidth;
	public float viewportHeight;

	public void lookAt(float x, float y, float z) {
	}

	public void update() {
	}

	public void apply(GL10 gl) {
	}
}
