package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.graphics.Camera;

/**
 * Stand-in for libGDX's CameraGroupStrategy: the camera a DecalBatch sorts its decals for.
 */
public class CameraGroupStrategy {
	public final Camera camera;

	public CameraGroupStrategy(Camera camera) {
		this.camera = camera;
	}
}
