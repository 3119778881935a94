package com.badlogic.gdx.graphics.g3d.materials;

/**
 * Stand-in for libGDX's Material: what a model is drawn with, which only reaches the GPU, and
 * there is none here.
 */
public class Material {
	public Material(String name, TextureAttribute... attributes) {
	}
}
