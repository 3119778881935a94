package com.badlogic.gdx.graphics.g3d.materials;

import com.badlogic.gdx.graphics.Texture;

/**
 * Stand-in for libGDX's TextureAttribute: the texture a material draws with, its unit, filters and
 * wrapping, which only reach the GPU, and there is none here.
 */
public class TextureAttribute {
	public TextureAttribute(Texture texture, int unit, String name, Texture.TextureFilter minFilter,
			Texture.TextureFilter magFilter, Texture.TextureWrap uWrap, Texture.TextureWrap vWrap) {
	}
}
