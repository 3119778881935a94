package com.badlogic.gdx.graphics.g3d.materials;

import com.badlogic.gdx.graphics.Texture;

/**
 * Stand-in for libGDX's TextureAttribute: the texture a material draws with. Unit, filters and
 * wrapping would only reach the GPU, which there is none of here.
 */
public class TextureAttribute {
	public final Texture texture;

	public TextureAttribute(Texture texture, int unit, String name, Texture.TextureFilter minFilter,
			Texture.TextureFilter magFilter, Texture.TextureWrap uWrap, Texture.TextureWrap vWrap) {
		this.texture = texture;
	}
}
