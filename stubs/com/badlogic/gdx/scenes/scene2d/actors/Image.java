package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Stand-in for libGDX's old scene2d Image: an actor the size of its texture or region.
 */
public class Image extends Actor {
	public Image(String name, Texture texture) {
		super(name);
		width = texture.getWidth();
		height = texture.getHeight();
	}

	public Image(String name, TextureRegion region) {
		super(name);
		width = region.getRegionWidth();
		height = region.getRegionHeight();
	}
}
