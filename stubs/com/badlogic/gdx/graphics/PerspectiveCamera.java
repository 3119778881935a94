package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX's PerspectiveCamera: a Camera with a field of view in degrees.
 */
public class PerspectiveCamera extends Camera {
	public float fieldOfView;

	public PerspectiveCamera(float fieldOfView, float viewportWidth, float viewportHeight) {
		this.fieldOfView = fieldOfView;
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
	}
}
