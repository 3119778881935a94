package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/**
 * Stand-in for libGDX's Decal: a sprite placed in the scene. Only its position is kept; facing,
 * scale and rotation would only reach the GPU, which there is none of here.
 */
public class Decal {
	private final Vector3 mPosition = new Vector3();

	public static Decal newDecal(float width, float height, TextureRegion textureRegion, int srcBlendFactor,
			int dstBlendFactor) {
		return new Decal();
	}

	public void lookAt(Vector3 position, Vector3 up) {
	}

	public void setPosition(float x, float y, float z) {
		mPosition.set(x, y, z);
	}

	public void setScale(float scale) {
	}

	public void rotateZ(float angle) {
	}

	public float getZ() {
		return mPosition.z;
	}
}
