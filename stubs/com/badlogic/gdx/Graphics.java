package com.badlogic.gdx;

/**
 * Stand-in for libGDX's Graphics: the frame time and the surface's height.
 */
public interface Graphics {
	/** Seconds since the last frame. */
	public float getDeltaTime();

	public int getHeight();
}
