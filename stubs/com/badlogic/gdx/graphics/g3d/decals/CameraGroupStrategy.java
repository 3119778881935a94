package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.graphics.Camera;

/**
 * Stand-in for libGDX's CameraGroupStrategy: how a DecalBatch sorts its decals for a camera, which
 * matters only to drawing, and there is no GPU here.
 */
public class CameraGroupStrategy {
	public CameraGroupStrategy(Camera camera) {
	}
}
