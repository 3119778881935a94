package com.badlogic.gdx.graphics.g3d.decals;

/**
 * Stand-in for libGDX's DecalBatch: with no GPU, adding and flushing draw nothing.
 */
public class DecalBatch {
	public void setGroupStrategy(CameraGroupStrategy groupStrategy) {
	}

	public void add(Decal decal) {
	}

	public void flush() {
	}

	public void dispose() {
	}
}
