package com.badlogic.gdx.graphics.g3d.materials;

/**
 * Stand-in for libGDX's Material: a name and its texture attributes.
 */
public class Material {
	public final String name;
	public final TextureAttribute[] attributes;

	public Material(String name, TextureAttribute... attributes) {
		this.name = name;
		this.attributes = attributes;
	}
}
