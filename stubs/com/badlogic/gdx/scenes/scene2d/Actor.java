package com.badlogic.gdx.scenes.scene2d;

/**
 * Stand-in for libGDX's old scene2d Actor: a named rectangle, y counting up, in its parent's
 * coordinates.
 */
public class Actor {
	public final String name;
	public float x, y, width, height;
	public boolean visible = true;

	public Actor(String name) {
		this.name = name;
	}

	/** This actor if it is visible and the point lies on it, else null. */
	public Actor hit(float x, float y) {
		boolean inside = x >= this.x && x < this.x + width && y >= this.y && y < this.y + height;
		return visible && inside ? this : null;
	}
}
