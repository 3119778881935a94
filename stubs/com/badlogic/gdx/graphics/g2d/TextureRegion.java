package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/**
 * Stand-in for libGDX's TextureRegion: a part of a texture, here only its size.
 */
public class TextureRegion {
	protected int regionWidth;
	protected int regionHeight;

	protected TextureRegion() {
	}

	/** The whole texture. */
	public TextureRegion(Texture texture) {
		regionWidth = texture.getWidth();
		regionHeight = texture.getHeight();
	}

	public int getRegionWidth() {
		return regionWidth;
	}

	public int getRegionHeight() {
		return regionHeight;
	}
}
