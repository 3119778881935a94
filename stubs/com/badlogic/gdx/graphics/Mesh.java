package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX's Mesh: vertices of 8 floats each (position, normal, texture coordinates),
 * kept in memory.
 */
public class Mesh {
	private static final int VERTEX_FLOATS = 8;
	private float[] mVertices;

	public Mesh(float[] vertices) {
		mVertices = vertices.clone();
	}

	public int getNumVertices() {
		return mVertices.length / VERTEX_FLOATS;
	}

	/** In bytes. */
	public int getVertexSize() {
		return VERTEX_FLOATS * 4;
	}

	public void getVertices(float[] vertices) {
		System.arraycopy(mVertices, 0, vertices, 0, Math.min(vertices.length, mVertices.length));
	}

	public void setVertices(float[] vertices) {
		mVertices = vertices.clone();
	}
}
